package app.listeners;

import android.os.Handler;
import android.widget.CompoundButton;

import app.battle.Battle;

import com.telvero.colosseum2.BattleFieldActivity;

import java.util.Timer;

/**
 * The battle field's auto-click switch: on, it attacks every 100 ms and saves every ten minutes;
 * off, it stops both and keeps the switch disabled for a second.
 */
public final class TimerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BattleFieldActivity activity;
    public final Battle battle;

    public TimerToggleListener(BattleFieldActivity activity, Battle battle) {
        this.activity = activity;
        this.battle = battle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton toggle, boolean checked) {
        if (checked) {
            // The null check keeps a second toggle-on from starting a duplicate timer.
            if (activity.primaryTimer == null) {
                activity.primaryTimer = new Timer();
                // HpCheckTimerTask starts at once, then repeats every 100 ms on the Timer's own
                // thread.
                activity.primaryTimer.schedule(new HpCheckTimerTask(activity, battle), 0, 100);
                // Its first save comes 600000 ms, ten minutes, after the switch is turned on.
                if (activity.secondaryTimer == null) {
                    activity.secondaryTimer = new Timer();
                    activity.secondaryTimer.schedule(new AutoSaveTimerTask(), 600000, 600000);
                }
            }
            return;
        }
        // The switch stays disabled until DelayedUiRunnable runs one second later, so it cannot be
        // flipped back at once.
        toggle.setEnabled(false);
        // Cancelled and nulled so the next toggle-on schedules new ones.
        if (activity.primaryTimer != null) {
            activity.primaryTimer.cancel();
            activity.primaryTimer = null;
        }
        if (activity.secondaryTimer != null) {
            activity.secondaryTimer.cancel();
            activity.secondaryTimer = null;
        }
        // new Handler() binds to this thread's looper, the main one for a checked-change callback.
        new Handler().postDelayed(new DelayedUiRunnable(0, toggle), 1000);
    }
}
