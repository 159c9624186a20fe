// Stand-in for the Spotlight library (com.takusemba:spotlight, not served on Maven Central): dims
// the screen and shows the targets one at a time, each with a hole over its anchor and its overlay
// view on top. Not the real library.
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public class Spotlight {
    private final SpotlightView view;
    private final List<Target> targets;
    private final long duration;
    private final ViewGroup container;
    private int current = -1;

    Spotlight(SpotlightView view, List<Target> targets, long duration, ViewGroup container) {
        this.view = view;
        this.targets = targets;
        this.duration = duration;
        this.container = container;
    }

    /** Fades the dimmed layer in over the container and shows the first target. */
    public void start() {
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                show(0);
            }
        });
        fadeIn.start();
    }

    /** Shows the next target; past the last one the spotlight finishes. */
    public void next() {
        show(current + 1);
    }

    public void show(int index) {
        if (index < 0 || index >= targets.size()) {
            finish();
            return;
        }
        current = index;
        view.setTarget(targets.get(index));
    }

    /** Fades the dimmed layer out and removes it. */
    public void finish() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(duration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTarget(null);
                container.removeView(view);
            }
        });
        fadeOut.start();
    }

    /**
     * There is no setAnimation or setOnSpotlightListener here, so the fade is fixed and nothing
     * hears start or end, unlike the library.
     */
    public static class Builder {
        private final Activity activity;
        private List<Target> targets;
        private long duration = 1000L;
        private int backgroundColor = 0x99000000;
        private ViewGroup container;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(Target... targets) {
            this.targets = Arrays.asList(targets);
            return this;
        }

        public Builder setTargets(List<Target> targets) {
            this.targets = targets;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColorRes(int colorRes) {
            this.backgroundColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Spotlight build() {
            if (targets == null) {
                throw new IllegalArgumentException("targets should not be null. ");
            }
            ViewGroup root = container != null ? container : (ViewGroup) activity.getWindow().getDecorView();
            return new Spotlight(new SpotlightView(activity, backgroundColor), targets, duration, root);
        }
    }

    /** The dimmed layer: the background colour with the current target's hole cut out. */
    static class SpotlightView extends FrameLayout {
        private final Paint background = new Paint();
        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Target target;

        SpotlightView(Context context, int backgroundColor) {
            super(context);
            setWillNotDraw(false);
            // A layer of its own, so the cleared hole shows the screen below rather than black.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            background.setColor(backgroundColor);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Touches stop here, so only the overlay views react while the spotlight shows.
            setClickable(true);
        }

        void setTarget(Target target) {
            if (this.target != null && this.target.overlay != null) {
                removeView(this.target.overlay);
            }
            this.target = target;
            if (target != null && target.overlay != null) {
                ViewGroup parent = (ViewGroup) target.overlay.getParent();
                if (parent != null) {
                    parent.removeView(target.overlay);
                }
                addView(target.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), background);
            if (target != null) {
                int[] offset = new int[2];
                getLocationInWindow(offset);
                android.graphics.PointF point = new android.graphics.PointF(
                        target.anchor.x - offset[0], target.anchor.y - offset[1]);
                // The hole is drawn at full size at once; the library animates each target's shape
                // open and closed.
                target.shape.draw(canvas, point, 1f, hole);
            }
        }
    }
}
