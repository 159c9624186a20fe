package app.listeners;

import com.telvero.colosseum2.StatueWarActivity$WarSession$SubProgressTimer;

public final class ProgressUpdateRunnable implements Runnable {

	public final StatueWarActivity$WarSession$SubProgressTimer timer;

	public final long progress;

	public ProgressUpdateRunnable(StatueWarActivity$WarSession$SubProgressTimer timer, long j) {
		this.timer = timer;
		this.progress = j;
	}

	@Override
	public final void run() {
		this.timer.this$1.this$0.progressBar.setProgress((int) this.progress);
	}
}
