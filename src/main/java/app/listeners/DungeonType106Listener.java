/*
 * Starts dungeon type 106 from the world boss lobby: unless the lobby is respawning, it dismisses
 * the dialog, empties the lobby's user list and opens WorldBoss2MainActivity for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class DungeonType106Listener implements View.OnClickListener {
    public final WorldBoss2LobbyActivity lobbyActivity;
    public final AlertDialog dialog;

    public DungeonType106Listener(WorldBoss2LobbyActivity lobbyActivity, AlertDialog dialog) {
        this.lobbyActivity = lobbyActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WorldBoss2LobbyActivity lobbyActivity = this.lobbyActivity;
        AlertDialog dialog = this.dialog;

        // While respawning, a click does nothing and the dialog stays open.
        if (!lobbyActivity.respawning) {
            dialog.dismiss();

            // The size is read before clear so the adapter learns how many rows disappeared; 4
            // users give notifyItemRangeRemoved(0, 4).
            int oldSize = lobbyActivity.userList.size();
            lobbyActivity.userList.clear();
            lobbyActivity.adapter.notifyItemRangeRemoved(0, oldSize);

            Intent dungeonIntent = new Intent(lobbyActivity, WorldBoss2MainActivity.class)
                    .putExtra("dungeonType", 106);
            // The outcome comes back to the lobby's onActivityResult with request code 9001.
            lobbyActivity.startActivityForResult(dungeonIntent, 9001);
        }
    }
}
