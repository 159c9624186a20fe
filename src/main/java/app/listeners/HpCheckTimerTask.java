/*
 * Timer task that checks battle conditions off the UI thread. When the battle screen is idle and
 * shown, it posts an HpHealRunnable to run one heal-and-fight step.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.BattleFieldActivity;

import java.util.TimerTask;

import app.battle.Battle;
import app.util.CollectionUtils;
import app.dialog.EffectFactoryA;

public final class HpCheckTimerTask extends TimerTask {
    public static final int TIMER_FLAG = 0;

	public static final int ZERO = 0;

	public final BattleFieldActivity activity;

	public final Battle battle;

	public HpCheckTimerTask(BattleFieldActivity activity, Battle battle) {
		this.activity = activity;
		this.battle = battle;
	}

	@Override
	public void run() {
		// The tick is skipped while countMatching finds any battleList entry for
		// EffectFactoryA(2). It is also skipped while the activity is busy or its battle layout is
		// not visible.
		if (CollectionUtils.countMatching(this.activity.battleList, new EffectFactoryA(2)) > ZERO) return;
		else if (!this.activity.busy && this.activity.battleLayout.getVisibility() == View.VISIBLE) {

			this.activity.runOnUiThread(new HpHealRunnable(this, battle));
		}
	}
}
