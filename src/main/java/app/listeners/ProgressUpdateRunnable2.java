/*
 * Sets the respawn bar of the timer's activity to a captured value, narrowing the long to int.
 */
package app.listeners;

public final class ProgressUpdateRunnable2 implements Runnable {
	public final BossCountdownTimer3 holder;
	public final long progress;

	public ProgressUpdateRunnable2(BossCountdownTimer3 holder, long progress) {
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		final BossCountdownTimer3 outer = holder;
		final long progress = this.progress;
		outer.activity.respawnBar.setProgress((int) progress);
	}
}
