package app.handlers;

import androidx.appcompat.app.AlertDialog;

import app.util.Callback;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import java.util.List;

/**
 * Shows an event announcement (25) on the world boss screen in a dialog; element 1 is its text.
 */
public final class ConfirmHandler implements Callback {
    public final int kind;
    public final WorldBoss2MainActivity activity;

    public ConfirmHandler(int kind, WorldBoss2MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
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
