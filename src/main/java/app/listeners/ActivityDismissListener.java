/*
 * Dismiss listener that clears MainActivity's clickLocked flag when its dialog closes, however the
 * dialog was closed, so the screen takes clicks again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MainActivity;

public final class ActivityDismissListener
    implements DialogInterface.OnDismissListener {
  public final MainActivity activity;

  public ActivityDismissListener(
      MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.activity.clickLocked = false;
  }
}
