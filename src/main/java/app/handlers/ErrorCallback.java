package app.handlers;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.equipment.Item;
import app.equipment.RaidHardEquip;
import app.equipment.SocketableItem;
import app.util.Callback;
import app.util.ItemMatcher;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

import errors.ErrorDialogs;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * One object serves several callbacks; kind picks the branch and target must have the type that
 * branch casts to.
 */
public final class ErrorCallback implements Toolbar.OnMenuItemClickListener, Consumer, Callback, ItemMatcher {
    public final int kind;
    public final Object target;

    public ErrorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 1: the battle field's chat menu opens the chat screen the settings choose. */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        BattleFieldActivity activity = (BattleFieldActivity) target;
        if (menuItem.getItemId() == R.id.menu_chat) {
            // Defaults to the opaque chat screen when the setting was never saved.
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("chat_transparent", false);
            activity.startActivity(new Intent(activity, transparent ? ChatTransparentActivity.class : ChatActivity.class));
        }
        // Every menu item is reported as handled, including ones other than chat.
        return true;
    }

    /** A failed request: kind 2 on the character list, kind 6 in a list row. */
    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        switch (kind) {
            case 2: {
                CharacterActivity activity = (CharacterActivity) target;
                activity.setProgressVisible(false);
                ErrorDialogs.show(error, activity, Toast.LENGTH_SHORT);
                return;
            }
            // Any kind other than 2 takes target as a ViewGroup and uses its context.
            default:
                ErrorDialogs.show(error, ((ViewGroup) target).getContext(), Toast.LENGTH_SHORT);
        }
    }

    /** Server messages: kind 3 is the lobby's start acknowledgement (105), kind 4 Pocoriel's arrival (17). */
    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        switch (kind) {
            case 3: {
                WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) target;
                // The boss fight is on from now until the lobby is destroyed.
                WorldBoss2LobbyActivity.bossOngoing = true;
                activity.startButton.setVisibility(View.GONE);
                return;
            }
            // Every kind other than 3 is treated as Pocoriel's arrival on the world boss screen.
            default: {
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity) target;
                activity.pocorielButton.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /** Kind 5 matches the user named by target; kind 7 another equipped raid equipment than target. */
    @Override
    public final boolean matches(Object obj) {
        if (kind == 5) {
            // The nickname is compared with target using equals, so target must be the name
            // String, and a null nickname throws.
            return ((TowerWarUserModel) obj).getNickname().equals(target);
        }
        Item item = (Item) obj;
        // item != target compares identity, so only target itself is skipped, not an equal copy;
        // null slots fail instanceof and never match.
        return item instanceof RaidHardEquip && item != target && ((SocketableItem) item).equipped;
    }
}
