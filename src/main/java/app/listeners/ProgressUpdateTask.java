/*
 * Runnable that writes a stored progress value into the lobby's respawn progress bar, reaching the
 * lobby through the given runnable.
 */
package app.listeners;

import com.telvero.colosseum2.WorldBoss2LobbyActivity;

public final class ProgressUpdateTask implements Runnable
{
    public final long progress;
    public final WorldBoss2LobbyActivity.LobbyRunnable timer;

    public ProgressUpdateTask(WorldBoss2LobbyActivity.LobbyRunnable timer, long progress)
    {
        this.timer = timer;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        // The cast keeps only the low 32 bits, so values above Integer.MAX_VALUE wrap.
        timer.lobby.respawnProgressBar.setProgress((int) progress);
    }
}
