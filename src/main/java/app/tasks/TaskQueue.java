package app.tasks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * A pool of reusable resources. DispatchRunnable's cleanup loop (any mode but 0) closes the entries
 * left idle for keepAlive, or beyond maxIdle, and clears running once nothing is tracked.
 */
public final class TaskQueue {
    public final Deque<TaskEntry> entries = new ArrayDeque<>();
    public final int maxIdle;
    public final long keepAlive;
    public boolean running;

    public TaskQueue(int maxIdle, long keepAlive, TimeUnit unit) {
        this.maxIdle = maxIdle;
        // Kept in nanoseconds so it can be compared directly with System.nanoTime() readings such
        // as TaskEntry.lastUsed.
        this.keepAlive = unit.toNanos(keepAlive);
    }

    /** Greater than 0 while the entry is still held by a user; 0 once it is idle. */
    public long remainingNanos(TaskEntry entry, long now) {
        return entry.users;
    }
}
