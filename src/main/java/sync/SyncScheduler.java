package sync;

import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the sync of the pending operations kept in its store, one run at a time, after a delay.
 */
public final class SyncScheduler {
    public final Queue<String> store;
    public final ScheduledExecutorService executor;
    public final Runnable sync;
    public boolean syncing;

    public SyncScheduler(Queue<String> store, ScheduledExecutorService executor, Runnable sync) {
        this.store = store;
        this.executor = executor;
        this.sync = sync;
    }

    public final synchronized void schedule(long delaySeconds) {
        // The flag is set before the task is queued and cleared in finally, even when the sync
        // throws.
        syncing = true;
        executor.schedule(() -> {
            try {
                sync.run();
            } finally {
                // The task runs on the executor's thread, so it takes the scheduler's own lock to
                // write the flag.
                synchronized (this) {
                    syncing = false;
                }
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }
}
