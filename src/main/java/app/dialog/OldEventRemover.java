/*
 * Drops events older than a cutoff from the events table, first reporting to the store how many
 * are dropped per transport as too old.
 */
package app.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class OldEventRemover implements EventDb.DbFunction {

    public final EventDb store;
    public final long cutoffTimestampMs;

    public OldEventRemover(EventDb store, long cutoffTimestampMs) {
        this.store = store;
        this.cutoffTimestampMs = cutoffTimestampMs;
    }

    @Override
    public final Object apply(Object o) {
        SQLiteDatabase db = (SQLiteDatabase) o;
        String[] whereClause = new String[]{String.valueOf(this.cutoffTimestampMs)};
        // The count and the delete share one argument array, so both use the same cutoff; rows
        // exactly at the cutoff are kept.
        Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", whereClause);
        try {
            while (cursor.moveToNext()) {
                int eventCount = cursor.getInt(0);
                String transportName = cursor.getString(1);
                store.logDrop(eventCount, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
            }
        } finally {
            cursor.close();
        }
        // Returns the number of deleted rows, boxed as an Integer.
        return db.delete("events", "timestamp_ms < ?", whereClause);
    }
}
