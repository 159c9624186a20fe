/*
 * Reacts to a hit in guild PvP by drawing the damage number in white at the touch position inside
 * the given layout, then refreshing the HP bars.
 */
package app.listeners;

import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DamageListener;
import com.telvero.colosseum2.GuildPvpActivity;

public final class GuildPvpResultCallback
    implements DamageListener
{

    public GuildPvpResultCallback(GuildPvpActivity guildpvpactivity, ConstraintLayout constraintlayout)
    {
        activity = guildpvpactivity;
        layout = constraintlayout;
    }

    public final void onHit(Integer integer, Boolean boolean1, Object obj)
    {
        // The extra object is cast to MotionEvent, so the caller must pass the touch event that
        // caused the hit.
        activity.showDamageAtTouch(String.valueOf(integer), boolean1, (MotionEvent)obj, layout, "#ffffff");
        activity.syncHpBars();
    }

    public final GuildPvpActivity activity;
    public final ConstraintLayout layout;
}
