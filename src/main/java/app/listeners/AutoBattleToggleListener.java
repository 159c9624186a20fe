/*
 * Starts and stops two timers on the battle activity when the auto toggle changes. Checking starts
 * a task that runs every 200 ms from now and a second one that runs every 600,000 ms after a first
 * delay of the same length. Unchecking cancels both timers, disables the switch and posts a task
 * for one second later.
 */
package app.listeners;

import android.os.Handler;
import android.widget.CompoundButton;

import com.telvero.colosseum2.BattleFieldActivity;

import app.battle.Battle;

import java.util.Timer;

public final class AutoBattleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BattleFieldActivity activity;
    public final Battle touchHandler;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        BattleFieldActivity activity = this.activity;
        Battle touchHandler = this.touchHandler;
        if (checked) {
            // A null timer marks the stopped state, so checking again while running does not start
            // a second set of timers.
            if (activity.primaryTimer == null) {
                (activity.primaryTimer = new Timer()).schedule(new HpCheckTimerTask(activity, touchHandler), 0L, 200L);
                if (activity.secondaryTimer == null) {
                    (activity.secondaryTimer = new Timer()).schedule(new AutoSaveTimerTask(), 600000L, 600000L);
                }
            }
        } else {
            button.setEnabled(false);
            // primaryTimer is cancelled without a null check, so unchecking assumes the timer was
            // started by an earlier check.
            activity.primaryTimer.cancel();
            activity.primaryTimer = null;
            Timer limitTimer = activity.secondaryTimer;
            if (limitTimer != null) {
                limitTimer.cancel();
                activity.secondaryTimer = null;
            }
            // Re-enable the toggle after a short delay
            new Handler().postDelayed(new DelayedUiRunnable(0, button), 1000L);
        }
    }

    public AutoBattleToggleListener(BattleFieldActivity activity, Battle touchHandler) {
        this.activity = activity;
        this.touchHandler = touchHandler;
    }
}
