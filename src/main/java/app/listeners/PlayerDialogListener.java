/*
 * Dialog button handler with two actions chosen by kind. Kind 0 finishes the battlefield activity
 * that owns a socket handler. Any other kind spends one energy, sets agility to intellect plus
 * one, reinitialises the player and redraws MyInfoActivity's stats.
 */
package app.listeners;

import android.content.DialogInterface;

import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MyInfoActivity;

public final class PlayerDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public PlayerDialogListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0:
        ((BattleFieldActivity.SocketHandler) this.target).outer.finish();
        return;
      default:
        MyInfoActivity myInfoActivity = (MyInfoActivity) this.target;
        myInfoActivity.getClass();
        // Nothing changes when energy is zero or below. For example, 2 energy becomes 1, and
        // agility becomes the current intellect plus one.
        if (PlayerState.instance.getEnergy() > 0) {
          long newValue = PlayerState.instance.getIntellect() + 1L;
          PlayerState.instance.setAgility(newValue);
          PlayerState.instance.setEnergy(((long) PlayerState.instance.getEnergy()) - 1L);
          // init(false) runs after both writes and before refreshStats, so the redraw sees the
          // reinitialised state.
          PlayerState.instance.init(false);
          myInfoActivity.refreshStats();
        }
    }
  }
}
