package app.listeners;

import androidx.appcompat.app.AlertController;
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
        AlertController.AlertParams params = builder.a;
        params.d = "error";
        // Not cancelable, so the dialog closes only through its buttons.
        params.m = false;
        // Shows the exception's toString, meaning its class name plus message.
        builder.a.f = error.toString();
        builder.e(R.string.cancel, null);
        builder.g(R.string.ok, null);
        builder.j();
    }
}
