package app.battle2;

import java.util.TimerTask;

import org.joda.time.DateTime;

public final class ClockTickTask extends TimerTask {

    /**
     * Each run replaces lastSync with a value computed from lastSync itself and its chronology.
     */
    @Override
    public void run() {
        GameConfig config = GameConfig.instance;
        DateTime time = config.lastSync;
        config.lastSync = time.H(
                time.getChronology().C().b(1, time.q())
        );
    }

}
