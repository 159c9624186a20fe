/*
 * Shows a "sendFail" dialog on the handler's statue-war activity, with the exception's message as
 * its text.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;

public final class SendFailDialogTask implements Runnable {
    public final StatueWarActivity.WarHandler listener;
    public final Exception error;

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
        builder.setTitle("sendFail");
        String message = error.getMessage();
        builder.setMessage(message);
        // setCancelable(false) keeps back and outside taps from closing it, so only OK dismisses
        // it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    public SendFailDialogTask(StatueWarActivity.WarHandler listener, Exception error) {
        this.listener = listener;
        this.error = error;
    }
}
