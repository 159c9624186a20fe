package app.dialog;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.io.Closeable;

/**
 * The store is Closeable, so holders release it with close().
 */
public interface EventStore extends Closeable {

    Iterable<TransportContext> loadTransportContexts();

    Iterable<com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent> loadEvents(TransportContext transportContext);

    void deleteEvents(Iterable<com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent> events);

    void recordFailure(Iterable<com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent> events);

    long getNextCallTime(TransportContext transportContext);

    void setNextCallTime(long nextCallTimeMs, TransportContext transportContext);

    /**
     * The returned PersistedEvent rejects a null context or event.
     */
    PersistedEvent persist(TransportContext transportContext, EventInternal event);

    boolean hasPendingEvents(TransportContext context);

    int getEventCount();

    /**
     * Payload encoding of stored events whose row names none.
     */
    Encoding DEFAULT_ENCODING = Encoding.of("proto");

    /**
     * One step run against the store's database or one of its cursors.
     */
    interface Function {
        Object apply(Object input);
    }

    /**
     * One metadata row of a stored event; equal name and value pairs are one entry.
     */
    final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Metadata && key.equals(((Metadata) o).key) && value.equals(((Metadata) o).value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + value.hashCode();
        }
    }

    /**
     * Runs the function over the cursor and closes the cursor afterwards, even when it throws.
     */
    static Object withCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
