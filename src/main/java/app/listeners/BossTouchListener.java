/*
 * Forwards each touch on the boss view to the battle's fightAttackerFirst, but only while the
 * activity reports a fight in progress.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.BossActivity;

import app.battle.Battle;

public final class BossTouchListener implements View.OnTouchListener {
    public final BossActivity activity;
    public final Battle touchHandler;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.fightInProgress) {
            touchHandler.fightAttackerFirst(event);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }

    public BossTouchListener(BossActivity activity, Battle touchHandler) {
        this.activity = activity;
        this.touchHandler = touchHandler;
    }
}
