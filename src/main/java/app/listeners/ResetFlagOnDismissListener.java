/*
 * Clears MainActivity's clickLocked flag whenever the dialog is dismissed, whether by a button, by
 * back or by a call to dismiss.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MainActivity;

public final class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public ResetFlagOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.clickLocked = false;
    }
}
