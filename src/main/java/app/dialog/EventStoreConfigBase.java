package app.dialog;

/**
 * The limits of the event store: how large it may grow, how many events one load returns, how long
 * a caller waits for the database, how old an event may get and how large one payload row may be.
 */
public abstract class EventStoreConfigBase {

    public abstract long getMaxStorageSizeInBytes();

    public abstract int getLoadBatchSize();

    /**
     * Milliseconds a caller waits before getDb fails with a SynchronizationException.
     */
    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();

    public abstract int getMaxBlobByteSizePerRow();
}
