package actions;

import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DamageListener;

import com.telvero.colosseum2.Arena2Activity;

/**
 * Shows the player's blow in the arena where the screen was touched, then redraws the fighters.
 */
public final class DamageAction implements DamageListener {
    public final Arena2Activity activity;
    public final ConstraintLayout layout;

    public DamageAction(Arena2Activity activity, ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onHit(Integer damage, Boolean critical, Object event) {
        // The event comes untyped and must be the touch's MotionEvent, or the cast throws. HP is
        // redrawn after the number appears.
        activity.showDamageAtTouch(String.valueOf(damage), critical, (MotionEvent) event, layout, null);
        activity.refreshHp();
    }
}
