package listeners;

import androidx.appcompat.app.AlertDialog;

import app.util.Callback;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

import java.util.List;

/**
 * Shows an administrator's message (500) in the world boss lobby; element 1 is its text.
 */
public final class AdminCallback implements Callback {
    public final WorldBoss2LobbyActivity activity;
    public final int kind;

    public AdminCallback(WorldBoss2LobbyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(String.valueOf(list.get(1)));
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
