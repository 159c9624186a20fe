/*
 * Runs one of two jobs by mode: mode 0 unlocks clicks on MainActivity, and any other mode runs a
 * cleanup loop over a TaskQueue. Each pass finds the entry idle the longest and closes it once its
 * idle time reaches keepAlive or the idle count exceeds maxIdle. Otherwise the pass waits on the
 * queue's monitor, and the loop returns when the queue holds no entries.
 */
package app.listeners;

import com.telvero.colosseum2.MainActivity;

import app.tasks.TaskEntry;
import app.tasks.TaskQueue;
import app.util.Closeables;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DispatchRunnable(int mode,Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {

        switch (mode)
        {
            case 0:
              ((MainActivity)this.target).clickLocked = false;
                   break;
            default:
                this.executor();
        }


    }

    private void executor(){
        TaskQueue target = (TaskQueue) this.target;

        while (true) {
            long now = System.nanoTime();
            long ttl;

            cleanup:
            {
                TaskEntry expired;
                // Counting and removal happen under the queue's lock; the resource is closed after
                // the lock is released so a slow close does not hold it.
                synchronized (target) {
                    expired = null;
                    long maxIdleTime = Long.MIN_VALUE;
                    int idle = 0;
                    int busy = 0;

                    for (TaskEntry entry : target.entries) {
                        long remaining = target.remainingNanos(entry, now);
                        // A positive remainder marks the entry busy; zero or less makes it a
                        // candidate by idle time.
                        if (remaining > 0) {
                            busy++;
                            continue;
                        }

                        idle++;
                        long idleTime = now - entry.lastUsed;
                        if (idleTime > maxIdleTime) {
                            expired = entry;
                            maxIdleTime = idleTime;
                        }
                    }

                    ttl = target.keepAlive;
                    // Example: keepAlive of 60 s, the oldest idle entry idle for 45 s, and the
                    // idle count within maxIdle give a 15 s wait before the next pass.
                    if (maxIdleTime < ttl && idle <= target.maxIdle) {
                        if (idle > 0) {
                            // Nothing to close yet: wait until the longest idle entry expires
                            ttl -= maxIdleTime;
                            break cleanup;
                        }
                        if (busy > 0) {
                            // Only busy entries: wait a full keep-alive period
                            break cleanup;
                        }
                        // Nothing is tracked any more: shut down
                        target.running = false;
                        ttl = -1L;
                        break cleanup;
                    }
                    // Remove the entry that has been idle the longest
                    target.entries.remove(expired);
                }

                Closeables.closeQuietly(expired.resource);
                // A wait of 0 skips sleeping, so the next pass starts at once to look for more
                // entries to close.
                ttl = 0L;
            }

            if (ttl == -1L) {
                return;
            }
            if (ttl > 0L) {
                long ms = ttl / 1000000L;
                // The nanosecond wait is split for Object.wait; for example, 1,500,000,123 ns
                // gives 1500 ms and 123 ns.
                long nanos = ttl - 1000000L * ms;
                synchronized (target) {
                    try {
                        // A notify or an interrupt just ends the wait early, and the loop
                        // recomputes from a fresh time.
                        target.wait(ms, (int) nanos);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

    }
}
