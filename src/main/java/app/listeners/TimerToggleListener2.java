/*
 * Checked-change listener that starts and stops a dungeon's automatic java.util.Timer tasks.
 * Turning it on runs a DungeonTimerTask every 100 ms and, when none exists yet, an
 * AutoSaveTimerTask every 600000 ms (ten minutes). Turning it off cancels both timers and disables
 * the toggle, and DelayedUiRunnable kind 0 re-enables it one second later.
 */
package app.listeners;

import android.os.Handler;
import android.widget.CompoundButton;

import app.battle.Battle;

import com.telvero.colosseum2.DungeonActivity;

import java.util.Timer;

public final class TimerToggleListener2 implements CompoundButton.OnCheckedChangeListener {
  public final Battle sessionHolder;
  public final DungeonActivity activity;

  public TimerToggleListener2(DungeonActivity dungeonActivity, Battle battle) {
    this.activity = dungeonActivity;
    this.sessionHolder = battle;
  }

  @Override
  public final void onCheckedChanged(CompoundButton toggle, boolean checked) {
    DungeonActivity activity = this.activity;
    Battle b = this.sessionHolder;
    if (checked) {
      // An existing autoClickTimer means the tasks already run, so checking again does nothing.
      // tickTimer is only created together with a new autoClickTimer.
      if (activity.autoClickTimer == null) {
        activity.autoClickTimer = new java.util.Timer();
        activity.autoClickTimer.schedule(new DungeonTimerTask(activity, b), 0, 100);
        if (activity.tickTimer == null) {
          activity.tickTimer = new java.util.Timer();
          activity.tickTimer.schedule(new AutoSaveTimerTask(), 600000, 600000);
        }
      }
      return;
    }
    int actionId = DungeonActivity.ZERO_INT;
    // Keep the toggle disabled briefly so the timers cannot be restarted at once
    toggle.setEnabled(false);
    if (activity.autoClickTimer != null) {
      activity.autoClickTimer.cancel();
      // Nulling after cancel lets the next check create a fresh Timer, since a cancelled
      // java.util.Timer cannot schedule more tasks.
      activity.autoClickTimer = null;
    }
    if (activity.tickTimer != null) {
      activity.tickTimer.cancel();
      activity.tickTimer = null;
    }
    // new Handler() binds to the calling thread's Looper, the UI thread for this callback, so the
    // re-enable runs there after 1000 ms.
    new Handler().postDelayed(new DelayedUiRunnable(0, toggle), 1000);
  }
}
