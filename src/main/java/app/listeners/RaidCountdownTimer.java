package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.RaidActivity;

/**
 * Counts down a raid phase with 100 ms ticks that do nothing. On finish it clears the activity's
 * skipLayoutJitter flag and its hpTimer reference, then posts a HideViewTask for this timer to the
 * UI thread.
 */
public final class RaidCountdownTimer extends CountDownTimer {
    public final RaidActivity activity;

    public RaidCountdownTimer(RaidActivity activity, long millisInFuture) {
        super(millisInFuture, 100);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        final RaidActivity activity = this.activity;
        activity.skipLayoutJitter = false;
        activity.hpTimer = null;
        activity.runOnUiThread(new HideViewTask(this));
    }
}
