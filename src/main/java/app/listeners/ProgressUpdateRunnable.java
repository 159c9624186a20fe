/*
 * A Runnable that sets the statue-war respawn bar, reached through the timer's parent and
 * activity, to a progress value captured at construction.
 */
package app.listeners;

import com.telvero.colosseum2.StatueWarActivity;

public final class ProgressUpdateRunnable implements Runnable {

	public final StatueWarActivity.WarHandler.RespawnTimer timer;

	public final long progress;

	public ProgressUpdateRunnable(StatueWarActivity.WarHandler.RespawnTimer timer, long j) {
		this.timer = timer;
		this.progress = j;
	}

	@Override
	public final void run() {
		// Narrowing cast: the progress value must fit in an int.
		this.timer.parent.activity.respawnBar.setProgress((int) this.progress);
	}
}
