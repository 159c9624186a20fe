package app.dialog;

import java.io.Closeable;

import m2.TransportContext;

/**
 * The store is Closeable, so holders release it with close().
 */
public interface EventStore extends Closeable {

    Iterable<TransportContext> loadTransportContexts();

    Iterable<IndexedAction> loadEvents(TransportContext transportContext);

    void deleteEvents(Iterable<IndexedAction> events);

    void recordFailure(Iterable<IndexedAction> events);

    long getNextCallTime(TransportContext transportContext);

    void setNextCallTime(long nextCallTimeMs, TransportContext transportContext);

    /**
     * The returned PersistedEvent rejects a null context or event.
     */
    PersistedEvent persist(TransportContext transportContext, m2.p event);

    boolean hasPendingEvents(TransportContext context);

    int getEventCount();
}
