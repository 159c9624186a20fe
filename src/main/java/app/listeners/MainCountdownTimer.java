/*
 * Cooldown on the second world boss screen; ticks every 100 ms are ignored, and on finish it
 * clears the pause flag and timer field, then posts DelayedTask mode 2 to the UI thread.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class MainCountdownTimer extends CountDownTimer {
    public final WorldBoss2MainActivity activity;

    public MainCountdownTimer(WorldBoss2MainActivity activity, long n) {
        super(n, 100L);
        this.activity = activity;
    }

    public void onFinish() {
        activity.animationPaused = false;
        activity.cooldownTimer = null;
        activity.runOnUiThread(new tasks.DelayedTask(2, this));
    }

    public void onTick(long l) {
    }
}
