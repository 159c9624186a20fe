package app.listeners;

import androidx.appcompat.app.AlertController;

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
    androidx.appcompat.app.d_2.a_2 b = new androidx.appcompat.app.d_2.a_2(timer.activity);
    AlertController.b_2 p = b.a;
    p.d = "error";
    // The dialog cannot be cancelled, so it must be closed with a button.
    p.m = false;
    // The message is the exception's toString, giving its class and message.
    p.f = exception.toString();
    b.e(R.string.cancel, null);
    b.g(R.string.ok, null);
    b.j();
  }
}
