/*
 * When the animation ends, sets the text view to GONE and schedules an ErrorDialogRunnable with 2,
 * the layout and the view to run on the layout half a second later. It never detaches the view,
 * and the start and repeat callbacks are no-ops.
 */
package app.base;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.ErrorDialogRunnable;

public final class DelayedHideListener implements Animation.AnimationListener {
    public final TextView view;
    public final ConstraintLayout layout;

    public DelayedHideListener(TextView view, ConstraintLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        layout.postDelayed(new ErrorDialogRunnable(2, layout, view), 500);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
