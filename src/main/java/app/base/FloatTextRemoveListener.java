/*
 * Animation listener that sets the text view to GONE when its animation ends and removes it from
 * the layout 500 ms later through a posted lambda. Each floating text therefore leaves the layout
 * after showing once; start and repeat do nothing.
 */
package app.base;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FloatTextRemoveListener implements Animation.AnimationListener {
    public final TextView view;
    public final ConstraintLayout layout;


    public FloatTextRemoveListener(TextView view, ConstraintLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        this.layout.postDelayed(() -> layout.removeView(view), 500);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
