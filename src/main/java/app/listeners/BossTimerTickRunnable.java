package app.listeners;

/**
 * One tick of the world boss respawn countdown, on the UI thread: the bar shows the time left.
 */
public final class BossTimerTickRunnable implements Runnable {
    public final WorldBossTimer timer;
    public final long progress;

    /**
     * Progress is fixed when the tick is built, so a late run still shows that tick's value.
     */
    public BossTimerTickRunnable(WorldBossTimer timer, long progress) {
        this.timer = timer;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The cast to int drops the high bits of values larger than the int range.
        timer.activity.respawnBar.setProgress((int) progress);
    }
}
