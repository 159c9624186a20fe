/*
 * Clears the info screen's click-pending flag so it accepts the next tap.
 */
package app.listeners;

import com.telvero.colosseum2.MyInfoActivity;

public final class ResetMyInfoBusyRunnable implements Runnable {
	public final MyInfoActivity activity;

	public ResetMyInfoBusyRunnable(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.clickPending = false;
	}
}
