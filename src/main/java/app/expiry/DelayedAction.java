package app.expiry;

import com.telvero.colosseum2.RaidActivity;

import app.tasks.ActivityRunnable;

/**
 * Posted 3000 ms after the raid boss says a line in normal mode (kind 1): hides the line on the
 * raid screen's UI thread.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be a RaidActivity; runOnUiThread runs the hide at once when already on the
        // UI thread.
        RaidActivity raidActivity = (RaidActivity) target;
        raidActivity.runOnUiThread(new ActivityRunnable(kind, raidActivity));
    }
}
