/*
 * Click listener that sends a back press to the screen it was built with, using the mode to pick
 * which screen type that is.
 */
package app.listeners;

import android.view.View;

import app.base.GameActivity;

import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class BackPressClickListener3 implements View.OnClickListener {
    public final int mode;
    public final GameActivity target;

    public BackPressClickListener3(GameActivity gameActivity, int mode) {
        this.mode = mode;
        this.target = gameActivity;
    }

    public void onClick(View view) {
        // Mode 0 expects a DungeonActivity and every other mode a WorldBoss2MainActivity; passing
        // a different activity makes the cast throw ClassCastException.
        switch (mode) {
            case 0:
                DungeonActivity target = (DungeonActivity) this.target;
                target.onBackPressed();
                return;
            default:
                WorldBoss2MainActivity target2 = (WorldBoss2MainActivity) this.target;
                target2.onBackPressed();
                return;
        }
    }
}
