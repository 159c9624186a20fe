package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.StatueWarActivity$WarSession$MainProgressTimer;

public final class CountDownProgressRunnable implements Runnable {

	public final int kind;

	public final CountDownTimer countDownTimer;

	public final long progress;

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				StatueWarActivity$WarSession$MainProgressTimer timer = (StatueWarActivity$WarSession$MainProgressTimer) this.countDownTimer;
				timer.this$1.this$0.progressBar.setProgress((int) this.progress);
				return;
			default:
				ActivityHolder activityHolder = (ActivityHolder) this.countDownTimer;
				activityHolder.activity.timerBar.setProgress((int) this.progress);
				return;
		}
	}

	public CountDownProgressRunnable(CountDownTimer countDownTimer, long j, int i) {
		this.kind = i;
		this.countDownTimer = countDownTimer;
		this.progress = j;
	}
}
