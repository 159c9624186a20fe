/*
 * Forwards a click to the guild screen's onBackPressed, so the on-screen button leaves the screen
 * the same way the system back key does.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.MyGuildActivity;

/**
 * The guild screen's back button.
 */
public final class MyGuildBackListener implements View.OnClickListener {
    public final MyGuildActivity activity;

    public MyGuildBackListener(MyGuildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
