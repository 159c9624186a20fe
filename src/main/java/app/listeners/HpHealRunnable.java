/*
 * Runs one automatic battle step: heal according to how much HP is missing, then fight.
 */
package app.listeners;

import app.battle.Battle;
import app.battle2.PlayerState;

public final class HpHealRunnable implements Runnable
{
	public final HpCheckTimerTask task;
	public final Battle battle;

	public HpHealRunnable(HpCheckTimerTask task, Battle battle) {
		this.task = task;
		this.battle = battle;
	}

	@Override
	public void run() {
		try
		{
			// More than 10000 missing uses hp4, and more than 1000 uses hp3. With max 50000,
			// current 39000 picks hp4 and current 45000 picks hp3.
			if (PlayerState.instance.getHpNow() < PlayerState.instance.getHpMax() - 10000L)
				task.activity.hp4_click(null);
			else if (PlayerState.instance.getHpNow() < PlayerState.instance.getHpMax() - 1000L)
				task.activity.hp3_click(null);

			// Any exception ends the step silently, and one thrown by a heal call also skips the
			// fight.
			battle.fightAlternate(null);
		}
		catch (Exception ignored)
		{
		}
	}
}
