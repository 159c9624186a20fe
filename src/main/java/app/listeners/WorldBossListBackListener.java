/*
 * Back button handler that closes the world boss list screen by finishing the activity it was
 * built with.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.telvero.colosseum2.WorldBoss2ListActivity;

// Closes the world boss list screen.
public final class WorldBossListBackListener implements View.OnClickListener {
    public final WorldBoss2ListActivity activity;

    public WorldBossListBackListener(WorldBoss2ListActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        Activity worldBoss2ListActivity = this.activity;
        worldBoss2ListActivity.finish();
    }
}
