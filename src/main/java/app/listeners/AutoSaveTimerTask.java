/*
 * Calls PlayerState.submitCharacter with two null arguments every time the timer fires.
 */
package app.listeners;

import java.util.TimerTask;

import app.battle2.PlayerState;

public final class AutoSaveTimerTask extends TimerTask {

	@Override
	public void run() {
		PlayerState.instance.submitCharacter(null, null);
	}
}
