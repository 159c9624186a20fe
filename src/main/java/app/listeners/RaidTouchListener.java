/*
 * Sends a boss attack over the raid socket for each touch. It does so only while the battle is
 * ready and not over, paused or ended, and at most once per 200 ms, measured with
 * lastBossClickTime.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;

public final class RaidTouchListener
    implements android.view.View.OnTouchListener
{

    public RaidTouchListener(RaidActivity raidactivity)
    {
        activity = raidactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if (activity.isBattleReady && !activity.isBattleOver && !activity.isPaused && !activity.isEnded && activity.lastBossClickTime + 200L <= System.currentTimeMillis())
        {
            activity.lastBossClickTime = System.currentTimeMillis();
            // 8 is passed as the progress value together with the activity's pending battle
            // request.
            MessageHelper.setProgressAndNotify(activity.battleRequest, 8, RaidListActivity.socketClient);
        }
        // False leaves the event for other handlers.
        return false;
    }

    public final RaidActivity activity;
}
