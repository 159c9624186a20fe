/*
 * Runnable that clears the world-boss lobby's billboardClicked flag when it runs, letting the
 * billboard respond to clicks again.
 */
package app.listeners;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class ResetFlagRunnable4 implements Runnable {
  public final WorldBoss2LobbyActivity activity;

  public ResetFlagRunnable4(WorldBoss2LobbyActivity worldBoss2LobbyActivity) {
    this.activity = worldBoss2LobbyActivity;
  }

  @Override
  public final void run() {
    this.activity.billboardClicked = false;
  }
}
