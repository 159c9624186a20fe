/*
 * A Runnable that sets a respawn progress bar to a value captured at construction, so the update
 * can be posted from a timer.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.StatueWarActivity;

public final class CountDownProgressRunnable implements Runnable {

	public final int kind;

	public final CountDownTimer countDownTimer;

	public final long progress;

	@Override
	public final void run() {
		// Kind 0 requires a statue-war RespawnTimer and any other kind a BossCountdownTimer; each
		// reaches its activity's respawnBar. The long progress is narrowed to int, so it must fit
		// in int range.
		switch (this.kind) {
			case 0:
				StatueWarActivity.WarHandler.RespawnTimer timer = (StatueWarActivity.WarHandler.RespawnTimer) this.countDownTimer;
				timer.parent.activity.respawnBar.setProgress((int) this.progress);
				return;
			default:
				BossCountdownTimer activityHolder = (BossCountdownTimer) this.countDownTimer;
				activityHolder.activity.respawnBar.setProgress((int) this.progress);
				return;
		}
	}

	public CountDownProgressRunnable(CountDownTimer countDownTimer, long j, int i) {
		this.kind = i;
		this.countDownTimer = countDownTimer;
		this.progress = j;
	}
}
