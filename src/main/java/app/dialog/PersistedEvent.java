/*
 * Holds, in final fields, one stored event: its row id, the transport context it belongs to and
 * the event itself, with value equality over all three.
 */
package app.dialog;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class PersistedEvent extends com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent {

    public final long id;
    public final TransportContext transportContext;
    public final EventInternal event;

    /**
     * Transport context and event must be non-null and throw NullPointerException with a message
     * naming the field otherwise; the id is not checked, so any long is accepted.
     */
    public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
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
    public final EventInternal getEvent() {
        return event;
    }

    /**
     * Compares with any instance of the library's PersistedEvent type through its getters, so a
     * different implementation with equal id, context and event is equal. The constructor's null
     * checks let this and hashCode use the fields without guards.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent) {
            com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent that = (com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent) o;
            return this.id == that.getId()
                    && this.transportContext.equals(that.getTransportContext())
                    && this.event.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the id's high 32 bits into its low ones, then mixes id, context and event in that
        // order with XOR and multiplication by 1000003.
        int h = 1000003;
        h ^= (int) ((this.id >>> 32) ^ this.id);
        h *= 1000003;
        h ^= this.transportContext.hashCode();
        h *= 1000003;
        h ^= this.event.hashCode();
        return h;
    }

    /**
     * The text embeds the context's and event's own toString output.
     */
    @Override
    public final String toString() {
        return "PersistedEvent{"
                + "id=" + id
                + ", transportContext=" + transportContext
                + ", event=" + event
                + "}";
    }

}
