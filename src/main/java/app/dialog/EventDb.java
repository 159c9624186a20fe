package app.dialog;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;

/**
 * The SQLite side of the event store that the database steps in this package (the
 * {@link DbFunction} and {@link EventStore.Function} classes) run against: its database, its
 * limits, its clock, the batch load and the record of dropped events.
 */
public abstract class EventDb implements EventStore, EventRecorder {

    /**
     * One step run against the store's database or one of its cursors.
     */
    public interface DbFunction extends EventStore.Function {
    }

    /**
     * Source of the load batch size, the database wait and the other limits.
     */
    public final EventStoreConfigBase config;
    public final Clock clock;

    /**
     * Both are kept as given; the subclass supplies the database and the batch load.
     */
    protected EventDb(EventStoreConfigBase config, Clock clock) {
        this.config = config;
        this.clock = clock;
    }

    /**
     * The open database; it fails with a SynchronizationException when the database cannot be
     * opened in time.
     */
    public abstract SQLiteDatabase getDb();

    /**
     * Loads at most limit stored events of the given context, oldest first.
     */
    public abstract ArrayList loadEvents(SQLiteDatabase db, TransportContext transportContext, int limit);
}
