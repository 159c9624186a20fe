/*
 * Animation listener that hides the text view with GONE once its animation ends, then 500 ms later
 * posts an ErrorDialogRunnable built from 2, the layout and the view onto the layout's queue. The
 * view stays in the layout, and the start and repeat callbacks are empty.
 */
package app.base;

import app.listeners.ErrorDialogRunnable;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DelayedHideAnimListener implements Animation.AnimationListener {
    public final TextView view;
    public final ConstraintLayout layout;

    public DelayedHideAnimListener(TextView view, ConstraintLayout layout) {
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
