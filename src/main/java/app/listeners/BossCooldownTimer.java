/*
 * Counts down a boss lobby cooldown, once per second disabling the shared static lobby button and
 * labelling it with the seconds left. When time runs out it re-enables the button, restores its
 * plain label and drops the static reference.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class BossCooldownTimer extends CountDownTimer
{
    public final WorldBoss2LobbyActivity activity;

    public BossCooldownTimer(WorldBoss2LobbyActivity activity, long millisInFuture)
    {
        // A 1000 ms interval gives one tick per second.
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        if (WorldBoss2LobbyActivity.lobbyButtonI != null)
        {
            WorldBoss2LobbyActivity.lobbyButtonI.setEnabled(true);
            WorldBoss2LobbyActivity.lobbyButtonI.setText(activity.getString(R.string.dungeon_mirrorball));
        }
        // Cleared even when already null, so the button has to be reassigned before any timer can
        // update it again.
        WorldBoss2LobbyActivity.lobbyButtonI = null;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        if (WorldBoss2LobbyActivity.lobbyButtonI != null)
        {
            WorldBoss2LobbyActivity.lobbyButtonI.setEnabled(false);
            // Integer division truncates, e.g. 4,999 ms left shows 4.
            WorldBoss2LobbyActivity.lobbyButtonI.setText(activity.getString(R.string.dungeon_mirrorball) + " : " + millisUntilFinished / 1000);
        }
    }
}
