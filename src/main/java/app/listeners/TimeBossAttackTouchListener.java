package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.TimeBossActivity;

import java.util.Random;

/**
 * A touch on the time boss attacks it as the boss button does; the touch is not consumed.
 */
public final class TimeBossAttackTouchListener implements View.OnTouchListener {
    public final TimeBossActivity activity;
    public final Random random;

    public TimeBossAttackTouchListener(TimeBossActivity activity, Random random) {
        this.activity = activity;
        this.random = random;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN attacks, so one touch attacks once however long it lasts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.boss_click(view);
        }
        // False lets the view's own touch handling continue.
        return false;
    }
}
