package app.tasks;

import java.io.Closeable;

/**
 * One pooled resource in a TaskQueue: how many users hold it now, and when it was last given back.
 */
public final class TaskEntry {
    public final Closeable resource;
    public int users;
    /**
     * Set at construction, so a new entry counts as just given back.
     */
    public long lastUsed = System.nanoTime();

    public TaskEntry(Closeable resource) {
        this.resource = resource;
    }
}
