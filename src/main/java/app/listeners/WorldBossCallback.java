/*
 * Acts in two roles. As a Callback it applies a world boss server result chosen by kind. As an
 * ItemMatcher it picks living users of one guild. Kind 0 sets the lobby flag and disables the
 * lobby's static buttons. Other kinds move the main screen to the dungeon id in the result, clear
 * its user list and confirm with a toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.util.Callback;
import app.util.ItemMatcher;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.List;

public final class WorldBossCallback implements Callback, ItemMatcher {
    public final int kind;
    /**
     * An activity for onResult or a guild name String for matches, so each instance serves only
     * one of the two roles.
     */
    public final Object target;
    public WorldBossCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object data) {
        switch (kind) {
            case 0:
                    WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity)target;
                    List<?> participantData = (List<?>)data;
                    activity.lobbyFlag = true;
                    // The static buttons are checked for null before being disabled.
                    if (WorldBoss2LobbyActivity.lobbyButtonH != null) {
                        WorldBoss2LobbyActivity.lobbyButtonH.setEnabled(false);
                    }

                    if (WorldBoss2LobbyActivity.lobbyButtonJ != null) {
                        WorldBoss2LobbyActivity.lobbyButtonJ.setEnabled(false);
                    }
                    break;
            default:
                    WorldBoss2MainActivity mainActivity = (WorldBoss2MainActivity)target;
                    List<?> dungeonResponse = (List<?>)data;
                    // Index 1 of the result must be an Integer. For a result [x, 7], the screen's
                    // position becomes 7.
                    int dungeonId = (Integer)dungeonResponse.get(1);
                    mainActivity.pocorielButton.setVisibility(View.GONE);
                    mainActivity.mobHpBar.setVisibility(View.GONE);
                    mainActivity.position = dungeonId;
                    mainActivity.pocorielButton.setVisibility(View.GONE);
                    mainActivity.isLoading = false;
                    mainActivity.moving = false;
                    // The size, the clear and the removal notice run under unusedLock, so other
                    // code holding that lock cannot change users between them.
                    synchronized (mainActivity.unusedLock) {
                        int itemCount = mainActivity.users.size();
                        mainActivity.users.clear();
                        mainActivity.adapter.notifyItemRangeRemoved(0, itemCount);
                    }

                    // Move controls are refreshed only after position and the loading and moving
                    // flags are updated.
                    mainActivity.updateMoveControls();
                    mainActivity.toolbar.setTitle(R.string.dungeon_pocoriel);
                    Toast.makeText(mainActivity, R.string.moved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean matches(Object item) {
        // matches ignores kind and always reads target as the guild name.
        String targetName = (String) target;
        TowerWarUserModel user = (TowerWarUserModel) item;
        // Example: a user of the named guild with hpNow 0 does not match; with hpNow 1 it does.
        return (user.getGuildName().equals(targetName)) &&
                (user.getHpNow() > 0);
    }
}
