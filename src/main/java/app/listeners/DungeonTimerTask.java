/*
 * On each timer tick, moves dungeon work onto the activity's UI thread by posting a CaseRunnable
 * of kind 1 with this task and its battle.
 */
package app.listeners;

import com.telvero.colosseum2.DungeonActivity;

import java.util.TimerTask;

import app.battle.Battle;
import runnables.CaseRunnable;

public final class DungeonTimerTask extends TimerTask {
	public static final int ZERO = 0;

	public final DungeonActivity activity;

	public final Battle battle;

	public DungeonTimerTask(DungeonActivity activity, Battle battle) {
		this.activity = activity;
		this.battle = battle;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new CaseRunnable(1, this, this.battle));
	}
}
