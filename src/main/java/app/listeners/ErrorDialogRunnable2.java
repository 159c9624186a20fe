package app.listeners;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;

/**
 * Shows an error dialog with the exception text for the countdown task.
 */
public final class ErrorDialogRunnable2 implements Runnable {

    public final StatueWarActivity.Task.Countdown statueTask;
    public final Exception error;

    public ErrorDialogRunnable2(final StatueWarActivity.Task.Countdown statueTask, final Exception error) {
        this.statueTask = statueTask;
        this.error = error;
    }

    @Override
    public final void run() {
        final StatueWarActivity.Task.Countdown task = statueTask;
        final Exception errorObj = error;
        final AlertDialog.Builder builder = new AlertDialog.Builder(task.outer.activity);
        final AlertController.AlertParams params = builder.a;
        params.d = "error";
        // The dialog cannot be cancelled by Back or by touching outside it.
        params.m = false;
        final String message = errorObj.toString();
        // The message is the exception's toString(), which includes its class name.
        builder.a.f = message;
        builder.e(R.string.cancel, null);
        builder.g(R.string.ok, null);
        builder.j();
    }
}
