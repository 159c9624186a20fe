/*
 * Forwards each touch on the arena view to the battle's fightDefenderFirst while the activity is
 * not finished, without consuming the event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.Arena2Activity;

import app.battle.Battle;

public final class ArenaTouchListener implements View.OnTouchListener {
    public final Arena2Activity activity;
    public final Battle helper;

    public ArenaTouchListener(Arena2Activity activity, Battle helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Arena2Activity activity = this.activity;
        Battle helper = this.helper;
        if (!activity.finished) helper.fightDefenderFirst(motionEvent);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
