/*
 * Routes touches by mode: mode 0 schedules a delayed task on the chat screen, and any other mode
 * turns a press on the world boss screen into an attack packet. Every path returns false, so the
 * touch is never consumed and the view's own handling still runs.
 */
package app.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.util.SocketClient;

import app.base.GameActivity;
import app.base.PacketWriter;

public final class TouchRouter   implements android.view.View.OnTouchListener
{
    public final int mode;
    public final GameActivity target;

    public TouchRouter(GameActivity target,int mode) {
        this.mode = mode;
        this.target =target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode)
        {
            case 0:
            {
                ChatTransparentActivity activity = (ChatTransparentActivity) this.target;
                // Action 0 is ACTION_DOWN, so only the start of a touch posts
                // MultiTaskRunnable(6), half a second later.
                if (event.getAction() == 0) {
                    new Handler().postDelayed(new MultiTaskRunnable(6, activity), 500L);
                }
                return false;
            }
            default:
            {
                WorldBossActivity activity = (WorldBossActivity) this.target;
                // Touches closer than 200 ms to the previous one are ignored
                if (activity.isInBattle && !activity.isRespawning && event.getAction() == 0 && activity.lastAttackTime + 200L <= System.currentTimeMillis()) {
                    activity.lastAttackTime = System.currentTimeMillis();
                    SocketClient socket;
                    PacketWriter writer;
                    int code;
                    // Visibility 0 is View.VISIBLE; the dungeon guardian takes precedence, so code
                    // 9 is sent even when the pocoring button is visible too.
                    if (activity.isDungeonActive && activity.dungeonGuardianButton.getVisibility() == 0) {
                        socket = WorldBossListActivity.socket;
                        writer = activity.packetWriter;
                        code = 9;
                    } else {
                        // With neither button active and visible, nothing is sent.
                        if (!activity.pocoringActive || activity.pocoringButton.getVisibility() != 0) {
                            return false;
                        }
                        socket = WorldBossListActivity.socket;
                        writer = activity.packetWriter;
                        code = 13;
                    }
                    // Because lastAttackTime is updated before the button check, a touch that sends
                    // nothing still starts the 200 ms cooldown.
                    MessageHelper.setProgressAndNotify(writer, code, socket);
                }
                return false;
            }
        }

    }
}
