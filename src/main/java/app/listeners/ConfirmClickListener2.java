/*
 * Button handler for a dialog held by MainActivity's network state callback. It clears
 * GameActivity's networkDisconnected flag and submits a null character for the current player. It
 * then posts a FinishAllRunnable to the activity's UI thread.
 */
package app.listeners;

import android.content.DialogInterface;

import app.base.GameActivity;
import app.battle2.PlayerState;

import com.telvero.colosseum2.MainActivity;

public final class ConfirmClickListener2
    implements DialogInterface.OnClickListener {
  public final MainActivity.NetworkStateCallback owner;

  public ConfirmClickListener2(MainActivity.NetworkStateCallback networkStateCallback) {
    this.owner = networkStateCallback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MainActivity.NetworkStateCallback networkStateCallback = this.owner;
    networkStateCallback.getClass();
    boolean flag = MainActivity.isActive;
    GameActivity.networkDisconnected = false;
    PlayerState playerState = PlayerState.instance;
    // PlayerState.instance may be null here, and then the submit step is skipped.
    if (playerState != null) {
      playerState.submitCharacter(null, null);
    }
    networkStateCallback.activity.runOnUiThread(
        new FinishAllRunnable());
  }
}
