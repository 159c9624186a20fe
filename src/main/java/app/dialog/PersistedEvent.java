package app.dialog;

import m2.TransportContext;

/**
 * This is an immutable stored event with its row id. Null context or event are rejected here, so
 * equals and hashCode dereference them without checks.
 */
public final class PersistedEvent extends IndexedAction {

    public final long id;
    public final TransportContext transportContext;
    public final m2.p event;

    public PersistedEvent(long id, TransportContext transportContext, m2.p event) {
        this.id = id;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public final m2.p getEvent() {
        return event;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof IndexedAction) {
            IndexedAction that = (IndexedAction) o;
            // Equality holds against any IndexedAction with the same id, context and event.
            return this.id == that.getId()
                    && this.transportContext.equals(that.getTransportContext())
                    && this.event.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1000003;
        h ^= (int) ((this.id >>> 32) ^ this.id);
        h *= 1000003;
        h ^= this.transportContext.hashCode();
        h *= 1000003;
        h ^= this.event.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "PersistedEvent{"
                + "id=" + id
                + ", transportContext=" + transportContext
                + ", event=" + event
                + "}";
    }

}
