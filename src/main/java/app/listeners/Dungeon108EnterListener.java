/*
 * Click handler on a dungeon dialog that, unless the lobby is respawning, closes the dialog,
 * empties the lobby's user list and starts WorldBoss2MainActivity with dungeonType 108 and request
 * code 9001.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class Dungeon108EnterListener implements View.OnClickListener {
    public final WorldBoss2LobbyActivity lobby;
    public final AlertDialog dialog;

    public Dungeon108EnterListener(WorldBoss2LobbyActivity lobby, AlertDialog dialog) {
        this.lobby = lobby;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WorldBoss2LobbyActivity lobby = this.lobby;
        AlertDialog dialog = this.dialog;
        if (!lobby.respawning) {
            dialog.dismiss();
            // The size is read before clear so the adapter can be told exactly which range, 0 to
            // size, was removed.
            int size = lobby.userList.size();
            lobby.userList.clear();
            lobby.adapter.notifyItemRangeRemoved(0, size);
            lobby.startActivityForResult(new Intent(lobby, WorldBoss2MainActivity.class).putExtra("dungeonType", 108), 9001);
        }
    }
}
