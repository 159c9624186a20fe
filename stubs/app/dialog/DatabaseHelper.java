// Stand-in for an internal piece of the Firebase transport runtime (its event-store wiring) under the name the first-commit code calls. Not the real library.
package app.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the event database of the given name and version. Nothing in this app opens the event
 * store, so no tables are created here.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(int version, Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
