/*
 * On a touch in the world boss screen, sends message 19 through the shared socket client, only on
 * ACTION_DOWN and at most once per 200 ms. Touches are ignored when the player has under 1 hit
 * point, when no boss fight is ongoing, or when the boss is already defeated.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.battle2.PlayerState;

import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class WorldBossTouchListener implements View.OnTouchListener {
    public final WorldBoss2MainActivity activity;

    public WorldBossTouchListener(WorldBoss2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        WorldBoss2MainActivity activity = this.activity;
        // At 0 hit points or fewer the method returns before the time check, so touches made then
        // do not move lastClickTime.
        if (PlayerState.instance.getHpNow() < 1)
            return false;
        if (!WorldBoss2LobbyActivity.bossOngoing || WorldBoss2LobbyActivity.bossDefeated)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.lastClickTime + 200 <= System.currentTimeMillis()) {
                activity.lastClickTime = System.currentTimeMillis();

                // In dungeon type 106 the attack is only sent while the button is visible
                if (activity.dungeonType != 106
                        || activity.pocorielButton.getVisibility() == View.VISIBLE) {
                    MessageHelper.setProgressAndNotify(activity.packetWriter, 19, WorldBoss2ListActivity.socketClient);
                }
            }
        }
        // The event is never consumed, so any other touch handling on the view stays in effect.
        return false;
    }
}
