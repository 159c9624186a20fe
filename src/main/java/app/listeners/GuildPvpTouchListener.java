/*
 * Forwards every touch on the guild PvP field to the battle's defender-first fight routine until
 * the activity marks the battle ended.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.battle.Battle;
import com.telvero.colosseum2.GuildPvpActivity;

public final class GuildPvpTouchListener
    implements android.view.View.OnTouchListener
{

    public GuildPvpTouchListener(GuildPvpActivity guildpvpactivity, Battle battle)
    {
        activity = guildpvpactivity;
        touchHandler = battle;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if (!activity.battleEnded)
        {
            touchHandler.fightDefenderFirst(motionevent);
        }
        // False leaves the event unconsumed. No action filter applies, so moves and releases also
        // reach the battle.
        return false;
    }

    public final GuildPvpActivity activity;
    public final Battle touchHandler;
}
