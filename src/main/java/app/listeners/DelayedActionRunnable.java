/*
 * Deferred step for a GameActivity. Type 0 clears MainActivity.clickLocked, reopening the click
 * lock that ButtonClickListener sets. Any other type posts MultiTaskRunnable2 kind 3 to a
 * RaidActivity's UI thread.
 */
package app.listeners;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.RaidActivity;

import app.base.GameActivity;

public final class DelayedActionRunnable implements Runnable {

	public final int type;
	public final GameActivity owner;

	public DelayedActionRunnable(GameActivity owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (type) {

			case 0:
				MainActivity mainActivity = (MainActivity) this.owner;
				mainActivity.clickLocked = false;
				break;

			default:
				RaidActivity raidActivity = (RaidActivity) this.owner;
				raidActivity.runOnUiThread(new MultiTaskRunnable2(3, raidActivity));
				break;
		}
	}
}
