/*
 * Starts a raid once the server reply arrives as a list. Index 1 is the boss HP, index 2 the raid
 * end time and index 3 an optional hard-mode flag. The callback stores the end date on the player
 * state, starts the raid timer, shows the boss and potion buttons and fills the HP bar. Only then
 * does it mark the battle ready, which RaidTouchListener checks before sending attacks.
 */
package app.listeners;

import android.os.Handler;

import androidx.appcompat.widget.Toolbar;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.util.Callback;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;

import java.util.List;

import org.joda.time.DateTime;

public final class RaidStartCallback
    implements Callback
{

    public RaidStartCallback(RaidActivity raidactivity, Toolbar toolbar)
    {
        activity = raidactivity;
        this.toolbar = toolbar;
    }

    public final void onResult(Object obj)
    {
        RaidActivity raidactivity = activity;
        Toolbar toolbar1 = toolbar;
        List list = (List)obj;
        int i = ((Integer)list.get(1)).intValue();
        // Joda-Time parses the end time from the element's string form, and a format it cannot
        // read throws IllegalArgumentException.
        DateTime datetime = DateTime.parse(list.get(2).toString());
        PlayerState.instance.endDate = datetime;
        try
        {
            // Any value other than 1 means normal mode.
            raidactivity.isHard = ((Integer)list.get(3)).intValue() == 1;
        }
        catch (Exception exception)
        {
            // the hard-mode flag may be missing; keep the current value
        }
        if (!raidactivity.isHard)
        {
            raidactivity.sayText.setText(R.string.raid_say_01);
            (new Handler()).postDelayed(new DelayedActionRunnable(raidactivity, 1), 3000L);
        }
        (raidactivity.pendingTimer = new RaidTimer(raidactivity, toolbar1)).start();
        raidactivity.bossButton.setVisibility(0);
        raidactivity.potion3Button.setVisibility(0);
        // Max and progress both take the HP, so the bar starts full.
        raidactivity.mobHpBar.setMax(i);
        raidactivity.mobHpBar.setProgress(i);
        raidactivity.isBattleReady = true;
        SoundManager.instance.playMusic("bgraid.ogg");
    }

    public final RaidActivity activity;
    public final Toolbar toolbar;
}
