package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.adapter.CharacterListAdapter;
import app.util.Callback;

import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import errors.ErrorDialogs;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;

import retrofit2.Response;

/**
 * One object serves several callbacks; kind picks the branch and target must have the type that
 * branch casts to.
 */
public final class SuccessCallback implements Consumer, Toolbar.OnMenuItemClickListener, Callback {
    public final int kind;
    public final Object target;

    public SuccessCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 1 shows a failed achievements request; kind 2 lists the account's characters, or shows
     * the bare status code when the request was refused.
     */
    @Override
    public final void accept(Object obj) {
        // Only kind 1 shows the error here; every other kind takes the character list path.
        if (kind == 1) {
            Fragment fragment = (Fragment) target;
            ErrorDialogs.show((Throwable) obj, fragment.requireContext(), Toast.LENGTH_SHORT);
            return;
        }
        CharacterActivity activity = (CharacterActivity) target;
        Response response = (Response) obj;
        // The progress view is hidden before the status check, so it also goes away on failure.
        activity.setProgressVisible(false);
        if (response.code() != 200) {
            Toast.makeText(activity, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
            return;
        }
        // The body is taken as the character list, and the adapter is rebuilt with the account's
        // e-mail.
        activity.characters = (List) response.body();
        activity.characterList.setAdapter(new CharacterListAdapter(activity.userEmail, activity.characters));
    }

    /** Kind 4: the lobby's chat menu opens the chat screen the settings choose. */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) target;
        if (menuItem.getItemId() == R.id.menu_chat) {
            // Defaults to the opaque chat screen when the setting was never saved.
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("chat_transparent", false);
            activity.startActivity(new Intent(activity, transparent ? ChatTransparentActivity.class : ChatActivity.class));
        }
        // Every menu item is reported as handled, including ones other than chat.
        return true;
    }

    /** Kind 5: the blood sphere appears (16); ten clicks on it remove it again. */
    @Override
    public final void onResult(Object result) {
        WorldBoss2MainActivity activity = (WorldBoss2MainActivity) target;
        // The click count starts from zero for each new sphere.
        activity.bloodClicks = 0;
        // Cancelled by the tenth click, by the player's death or when the screen closes.
        activity.bloodTimer = new Timer();
        activity.bloodActive = true;
        activity.bloodButton.setVisibility(View.VISIBLE);
    }
}
