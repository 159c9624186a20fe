/*
 * On each finger-down in the chat screen, posts a MultiTaskRunnable of kind 0 for that activity to
 * run half a second later. It returns false so the touch still reaches the view's own handling.
 */
package app.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.ChatActivity;

public final class ChatTouchListener implements View.OnTouchListener {

    public final ChatActivity activity;

    public ChatTouchListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent motion) {
        final ChatActivity context = activity;
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            new Handler().postDelayed(new MultiTaskRunnable(0, context), 500);
        }
        return false;
    }
}
