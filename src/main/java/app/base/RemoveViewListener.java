/*
 * When the animation ends, hides the text view and posts its removal from the ConstraintLayout
 * half a second later, so the view stops taking space at once and is detached afterwards. The
 * repeat and start callbacks do nothing.
 */
package app.base;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RemoveViewListener implements Animation.AnimationListener {
    public final TextView view;
    public final ConstraintLayout layout;

    public RemoveViewListener(TextView view, ConstraintLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        layout.postDelayed(() -> layout.removeView(view), 500);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
