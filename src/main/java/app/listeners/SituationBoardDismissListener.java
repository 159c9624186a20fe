/*
 * When the dialog it is attached to is dismissed, clears the three static lobby button references
 * held by WorldBoss2LobbyActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class SituationBoardDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		WorldBoss2LobbyActivity.lobbyButtonH = null;
		WorldBoss2LobbyActivity.lobbyButtonI = null;
		WorldBoss2LobbyActivity.lobbyButtonJ = null;
	}
}
