/*
 * Enters the world boss fight from the lobby dialog unless a respawn is pending. It closes the
 * dialog, empties the lobby's user list and notifies the adapter, then opens the main fight screen
 * for a result.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class WorldBossLobbyClickListener
    implements android.view.View.OnClickListener
{

    public WorldBossLobbyClickListener(WorldBoss2LobbyActivity worldboss2lobbyactivity, AlertDialog alertdialog)
    {
        activity = worldboss2lobbyactivity;
        dialog = alertdialog;
    }

    public final void onClick(View view)
    {
        WorldBoss2LobbyActivity worldboss2lobbyactivity = activity;
        AlertDialog alertdialog = dialog;
        if (worldboss2lobbyactivity.respawning)
        {
            // While respawning, the click is ignored and the dialog stays open.
            return;
        } else
        {
            alertdialog.dismiss();
            // The size is read before clear so the adapter receives the exact range that was
            // removed; for example, 5 users gives notifyItemRangeRemoved(0, 5).
            int i = worldboss2lobbyactivity.userList.size();
            worldboss2lobbyactivity.userList.clear();
            worldboss2lobbyactivity.adapter.notifyItemRangeRemoved(0, i);
            // Request code 9001 comes back with the result, so a result handler can tell this
            // launch apart from others.
            worldboss2lobbyactivity.startActivityForResult((new Intent(worldboss2lobbyactivity, WorldBoss2MainActivity.class)).putExtra("dungeonType", 110), 9001);
            return;
        }
    }

    public final WorldBoss2LobbyActivity activity;
    public final AlertDialog dialog;
}
