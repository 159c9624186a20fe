package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.BossActivity;

import engine.TouchHandler;

public final class BossTouchListener implements View.OnTouchListener {
    public final BossActivity activity;
    public final TouchHandler touchHandler;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!activity.finished && activity.touchEnabled) {
            touchHandler.handle(event);
        }
        return false;
    }

    public BossTouchListener(BossActivity activity, TouchHandler touchHandler) {
        this.activity = activity;
        this.touchHandler = touchHandler;
    }
}
