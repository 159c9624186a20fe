/*
 * Holds five fixed limits for an event store and gives them value semantics: equality, hashing and
 * text all use every field.
 */
package app.dialog;

public final class EventStoreConfig extends EventStoreConfigBase {

    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    /**
     * Stores each value as given, with no range checks, so zero or negative values pass through
     * unchanged.
     */
    public EventStoreConfig(
            long maxStorageSizeInBytes,
            int loadBatchSize,
            int criticalSectionEnterTimeoutMs,
            long eventCleanUpAge,
            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    @Override
    public final int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public final int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public final long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public final int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    /**
     * Compares against any EventStoreConfigBase through its getters, so another implementation
     * with the same five values is equal to this one.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof EventStoreConfigBase) {
            EventStoreConfigBase that = (EventStoreConfigBase) o;
            return this.maxStorageSizeInBytes == that.getMaxStorageSizeInBytes()
                    && this.loadBatchSize == that.getLoadBatchSize()
                    && this.criticalSectionEnterTimeoutMs == that.getCriticalSectionEnterTimeoutMs()
                    && this.eventCleanUpAge == that.getEventCleanUpAge()
                    && this.maxBlobByteSizePerRow == that.getMaxBlobByteSizePerRow();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 1000003 and, for each field in turn, XORs it in and multiplies by 1000003;
        // each long is first folded to an int by XORing its high 32 bits into its low ones, so 1L
        // << 32 folds to 1. Changing the field order changes every hash.
        int h = 1000003;
        h ^= (int) ((this.maxStorageSizeInBytes >>> 32) ^ this.maxStorageSizeInBytes);
        h *= 1000003;
        h ^= this.loadBatchSize;
        h *= 1000003;
        h ^= this.criticalSectionEnterTimeoutMs;
        h *= 1000003;
        h ^= (int) ((this.eventCleanUpAge >>> 32) ^ this.eventCleanUpAge);
        h *= 1000003;
        h ^= this.maxBlobByteSizePerRow;
        return h;
    }

    @Override
    public final String toString() {
        return "EventStoreConfig{"
                + "maxStorageSizeInBytes=" + maxStorageSizeInBytes
                + ", loadBatchSize=" + loadBatchSize
                + ", criticalSectionEnterTimeoutMs=" + criticalSectionEnterTimeoutMs
                + ", eventCleanUpAge=" + eventCleanUpAge
                + ", maxBlobByteSizePerRow=" + maxBlobByteSizePerRow
                + "}";
    }
}
