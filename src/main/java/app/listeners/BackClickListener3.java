/*
 * Forwards a click on the view it is attached to into the WorldBoss1Help activity's onBackPressed,
 * so that view acts like the back key.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.WorldBoss1Help;

public final class BackClickListener3 implements View.OnClickListener {
    public final WorldBoss1Help activity;

    public BackClickListener3(WorldBoss1Help activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
