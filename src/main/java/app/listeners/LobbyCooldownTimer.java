/*
 * Countdown that disables the lobby's static button while it runs and labels it with the seconds
 * left. When time is up, it re-enables the button and restores the plain label.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class LobbyCooldownTimer extends CountDownTimer {
    public final WorldBoss2LobbyActivity activity;

    @Override
    public final void onFinish() {
        if (WorldBoss2LobbyActivity.lobbyButtonH != null) {
            WorldBoss2LobbyActivity.lobbyButtonH.setEnabled(true);
            WorldBoss2LobbyActivity.lobbyButtonH.setText(activity.getString(R.string.dungeon_pocoriel));
        }

        // Clearing the static reference means later ticks or finishes change no button until one
        // is assigned again.
        WorldBoss2LobbyActivity.lobbyButtonH = null;
    }

    @Override
    public final void onTick(long seconds) {
        if (WorldBoss2LobbyActivity.lobbyButtonH!= null ) {
            WorldBoss2LobbyActivity.lobbyButtonH.setEnabled(false);
            WorldBoss2LobbyActivity.lobbyButtonH.setText(activity.getString(R.string.dungeon_pocoriel) + " : " + seconds / 1000L);
        }

    }

    public LobbyCooldownTimer(WorldBoss2LobbyActivity activity, long millisInFuture) {
        // Ticks once per second.
        super(millisInFuture, 1000);
        this.activity = activity;
    }
}
