/*
 * A Callable that writes a key and a timestamp through the owner's log store writer. It skips the
 * write while the owner's exception handler says it is handling an exception, and it returns null
 * in either case.
 */
package app.adapters;

import java.util.concurrent.Callable;

import logs.LogStore;

public final class CacheWriteTask implements Callable {
    public final String key;
    public final ErrorDialogs owner;
    public final long timestamp;

    public CacheWriteTask(ErrorDialogs errorDialogs, long j, String str) {
        this.owner = errorDialogs;
        this.timestamp = j;
        this.key = str;
    }

    @Override
    public final Object call() {
        ExceptionHandler exceptionHandler = this.owner.exceptionHandler;
        // A null exception handler counts as not handling, so the write still goes ahead.
        if (!(exceptionHandler != null && exceptionHandler.isHandling.get())) {
            LogStore logStore = this.owner.logStore;
            long j = this.timestamp;
            String str = this.key;
            logStore.writer.write(str, j);
        }
        return null;
    }
}
