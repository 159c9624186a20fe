/*
 * Runnable that shows an exception to the user in a dialog on the activity held by a
 * BossCountdownTimer2, so the dialog can be posted to the UI thread.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;

public final class ErrorDialogRunnable3 implements Runnable {
    public final Exception error;
    public final BossCountdownTimer2 host;

    public ErrorDialogRunnable3(BossCountdownTimer2 bossCountdownTimer2, Exception exception) {
        host = bossCountdownTimer2;
        error = exception;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
        AlertDialog.Builder params = builder;
        params.setTitle("error");
        // Not cancelable, so only the buttons close it; both have null listeners and just dismiss.
        params.setCancelable(false);
        builder.setMessage(error.toString());
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
