package app.listeners;

// Sets the progress bar of the timer's activity to the given value.
public final class ProgressUpdateTask2 implements Runnable {

    public final BossCountdownTimer2 owner;
    public final long progress;

    public ProgressUpdateTask2(BossCountdownTimer2 owner, long progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The long progress is cast to int, so values above Integer.MAX_VALUE wrap.
        owner.activity.respawnBar.setProgress((int) this.progress);
    }
}
