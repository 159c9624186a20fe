/*
 * Dialog button handler with two actions chosen by kind. Kind 0 spends one of the player's stat
 * points to raise titleLevel and then redraws MyInfoActivity's stats. Any other kind finishes the
 * statue-war activity that owns the given handler.
 */
package app.listeners;

import android.content.DialogInterface;

import app.battle2.PlayerState;

import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.StatueWarActivity;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public DialogActionListener2(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0:
        {
          MyInfoActivity myInfoActivity = (MyInfoActivity) this.target;
          myInfoActivity.getClass();
          PlayerState playerState = PlayerState.instance;
          int points = playerState.statPoints;
          // With zero or negative points the click does nothing, so titleLevel never rises without
          // a point being spent. For example, 3 points become 2 and titleLevel goes up by one.
          if (points <= 0) {
            return;
          }
          int remaining = points - 1;
          PlayerState player = PlayerState.instance;
          player.setStatPoints(remaining);
          PlayerState.instance.titleLevel++;
          // Redraws only after both values are written, so the screen shows the new pair.
          myInfoActivity.refreshStats();
          return;
        }
      default:
        ((StatueWarActivity.WarHandler) this.target).activity.finish();
        return;
    }
  }
}
