/*
 * Runnable that shows an error dialog titled "error" over the war activity reached through the
 * respawn timer's parent, with the exception's toString as its message. The dialog cannot be
 * cancelled by back or outside taps, and both of its buttons only close it.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;

public final class ErrorDialogRunnable2 implements Runnable {

    public final StatueWarActivity.WarHandler.RespawnTimer statueTask;
    public final Exception error;

    public ErrorDialogRunnable2(final StatueWarActivity.WarHandler.RespawnTimer statueTask, final Exception error) {
        this.statueTask = statueTask;
        this.error = error;
    }

    @Override
    public final void run() {
        final StatueWarActivity.WarHandler.RespawnTimer task = statueTask;
        final Exception errorObj = error;
        // The builder needs an activity context, taken from task.parent.activity; show() creates a
        // window, so run() has to execute on the main thread.
        final AlertDialog.Builder builder = new AlertDialog.Builder(task.parent.activity);
        final AlertDialog.Builder params = builder;
        params.setTitle("error");
        params.setCancelable(false);
        final String message = errorObj.toString();
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
