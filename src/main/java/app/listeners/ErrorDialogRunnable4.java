/*
 * Runnable that shows the given exception's toString in a dialog titled "error" over the countdown
 * timer's activity. Both buttons have null listeners, so each one only closes the dialog.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;

public final class ErrorDialogRunnable4 implements Runnable {
  public final Exception error;
  public final BossCountdownTimer3 holder;

  public ErrorDialogRunnable4(BossCountdownTimer3 timer, Exception exception) {
    this.holder = timer;
    this.error = exception;
  }

  @Override
  public final void run() {
    BossCountdownTimer3 timer = this.holder;
    Exception exception = this.error;
    AlertDialog.Builder b = new AlertDialog.Builder(timer.activity);
    AlertDialog.Builder p = b;
    p.setTitle("error");
    // The dialog is not cancelable, so back presses and outside taps cannot close it and one of
    // the two buttons must be used.
    p.setCancelable(false);
    p.setMessage(exception.toString());
    b.setNegativeButton(R.string.cancel, null);
    b.setPositiveButton(R.string.ok, null);
    b.show();
  }
}
