/*
 * Submits the PlayerState character on every run of the timer, on the Timer's own thread, whether
 * or not it is dirty.
 */
package app.listeners;

import java.util.TimerTask;

import app.battle2.PlayerState;

public final class RefreshTimerTask extends TimerTask {
    @Override
    public final void run() {
        PlayerState.instance.submitCharacter(null, null);
    }
}
