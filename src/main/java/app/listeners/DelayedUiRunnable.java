/*
 * Runnable posted after a delay to restore UI state, with kind choosing the target type and the
 * reset. The resets re-enable a toggle, clear MyInfoActivity's click guard, or reset a statue-war
 * or world-boss respawn bar and its buttons.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.battle2.PlayerState;

import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.StatueWarActivity;

public final class DelayedUiRunnable implements Runnable {
  /**
   * kind fixes the type that target is cast to in run, so a mismatched pair throws
   * ClassCastException. Kinds 0 to 2 are named and every other value takes the world-boss branch.
   */
  public final int kind;
  public final Object target;

  public DelayedUiRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        CompoundButton compoundButton = (CompoundButton) this.target;
        int actionId = DungeonActivity.ZERO_INT;
        compoundButton.setEnabled(true);
        return;
      case 1:
        ((MyInfoActivity) this.target).clickPending = false;
        return;
      case 2:
        StatueWarActivity.WarHandler.RespawnTimer timer = (StatueWarActivity.WarHandler.RespawnTimer) this.target;
        // The bar is refilled to 15000 before it is hidden, and 8 is View.GONE, so the next
        // respawn shows a full bar.
        timer.parent.activity.respawnBar.setProgress(15000);
        timer.parent.activity.respawnBar.setVisibility(8);
        timer.parent.activity.itemButton.setVisibility(8);
        StatueWarActivity.updateStatueView(timer.parent.activity);
        return;
      default:
        WorldBossTimer worldBossTimer = (WorldBossTimer) this.target;
        worldBossTimer.activity.respawnBar.setProgress(15000);
        worldBossTimer.activity.respawnBar.setVisibility(8);
        // getHpNow is narrowed to int for the ProgressBar, and PlayerState.instance must be
        // non-null here.
        worldBossTimer.activity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
        worldBossTimer.activity.pocorielButton.setVisibility(8);
    }
  }
}
