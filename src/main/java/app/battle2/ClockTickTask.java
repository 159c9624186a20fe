package app.battle2;

import java.util.TimerTask;

import org.joda.time.DateTime;

public final class ClockTickTask extends TimerTask {

    /**
     * Each run advances lastSync by one second, so the server time keeps ticking between syncs.
     */
    @Override
    public void run() {
        PlayerState config = PlayerState.instance;
        DateTime time = config.lastSync;
        config.lastSync = time.plusSeconds(1);
    }

}
