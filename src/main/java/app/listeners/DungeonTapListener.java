/*
 * Handles a damage hit on the dungeon screen. When the auto-click switch is off, it shows the
 * damage number at the touch point inside the given layout, and on every hit it refreshes the
 * activity's view.
 */
package app.listeners;

import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvero.colosseum2.DungeonActivity;

import app.util.DamageListener;

public final class DungeonTapListener implements DamageListener {

    public final DungeonActivity activity;
    public final ConstraintLayout layout;

    public DungeonTapListener(DungeonActivity activity, ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onHit(final Integer damageAmount, final Boolean isCritical, final Object touchEvent) {
        MotionEvent event = (MotionEvent) touchEvent;
        // The switch is read on each hit, so toggling it takes effect from the next hit.
        if (!this.activity.autoClickSwitch.isChecked()) {
            this.activity.showDamageAtTouch(String.valueOf(damageAmount), isCritical, event, this.layout, null);
        }
        this.activity.refreshView();
    }
}
