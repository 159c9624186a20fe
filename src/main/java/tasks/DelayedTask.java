package tasks;

import android.view.View;

import app.listeners.MainCountdownTimer;

/**
 * Runs on the UI thread when a world boss 2 blizzard timer ends: the blizzard icon that was shown
 * when it started is hidden again. Kind 2 is the only kind posted (by MainCountdownTimer).
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Only a MainCountdownTimer target works here. Any other target throws ClassCastException.
        MainCountdownTimer timer = (MainCountdownTimer) target;
        // GONE rather than INVISIBLE, so the hidden icon also gives up its space in the layout.
        timer.activity.blizzardIcon.setVisibility(View.GONE);
    }
}
