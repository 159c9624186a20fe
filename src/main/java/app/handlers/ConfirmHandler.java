package app.handlers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.util.Callback;

import com.telvero.colosseum2.R;

import java.util.List;

/**
 * Shows a message from the world boss server in a dialog: an event announcement (25) on the boss
 * screen, an administrator's message (500) in the lobby. Element 1 is its text.
 */
public final class ConfirmHandler implements Callback {
    public final int kind;
    public final Context activity;

    public ConfirmHandler(int kind, Context activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        // Both kinds use the same dialog; its single OK button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(String.valueOf(list.get(1)));
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
