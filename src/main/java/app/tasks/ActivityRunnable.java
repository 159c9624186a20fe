package app.tasks;

import android.view.View;

import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.StatueWarActivity;

/**
 * UI work posted to a screen's thread: kind 1 hides the raid boss's line once it has been read,
 * kind 2 hides the statue war's blizzard when it has passed.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 2 is taken as the raid case, so target must be a RaidActivity; GONE
        // also frees the view's layout space.
        if (kind == 2) {
            ((StatueWarActivity) target).blizzardImage.setVisibility(View.GONE);
            return;
        }
        ((RaidActivity) target).sayText.setVisibility(View.GONE);
    }
}
