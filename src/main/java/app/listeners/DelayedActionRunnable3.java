/*
 * Runs one deferred UI step for a countdown timer, chosen by kind. Kinds 0 and 1 apply the timer's
 * stored constraint set to its layout. Any other kind resets and hides a respawn bar and then
 * refreshes the activity's buttons. The timer passed in must be the class that kind expects, or
 * the cast fails.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.TimeBossActivity;

/**
 * Handles delayed/deferred actions in UI contexts.
 * kind: 0 = RaidActivity.JitterTimer, 1 = TimeBossActivity.BossButtonJitterTimer, other = BossCountdownTimer2
 */
public final class DelayedActionRunnable3 implements Runnable {
    public final int kind;
    public final CountDownTimer timer;

    public DelayedActionRunnable3(CountDownTimer timer, int kind) {
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RaidActivity.JitterTimer t = (RaidActivity.JitterTimer) timer;
                // Failures while applying the raid constraints are swallowed so they do not
                // propagate out of run; kind 1 has no such guard.
                try {
                    t.constraints.applyTo(t.layout);
                } catch (Exception ignored) {
                }
                break;
            }
            case 1: {
                TimeBossActivity.BossButtonJitterTimer t = (TimeBossActivity.BossButtonJitterTimer) timer;
                t.constraints.applyTo(t.layout);
                break;
            }
            default: {
                BossCountdownTimer2 t = (BossCountdownTimer2) timer;
                // Progress is set to 15000 before the bar is hidden, so it shows that value when
                // made visible again unless something changes it first.
                t.activity.respawnBar.setProgress(15000);
                t.activity.respawnBar.setVisibility(View.GONE);
                t.activity.refreshButtons();
                break;
            }
        }
    }
}
