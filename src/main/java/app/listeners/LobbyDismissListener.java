/*
 * When the lobby dialog is dismissed, sets the three static lobbyButton fields of
 * WorldBoss2LobbyActivity to null so the statics stop holding those objects after the dialog is
 * gone.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class LobbyDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        WorldBoss2LobbyActivity.lobbyButtonH = null;
        WorldBoss2LobbyActivity.lobbyButtonI = null;
        WorldBoss2LobbyActivity.lobbyButtonJ = null;
    }
}
