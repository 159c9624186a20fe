// Stand-in for an internal piece of the Firebase transport runtime (its event-store wiring) under the name the first-commit code calls. Not the real library.
package app.dialog;

import javax.inject.Provider;

/**
 * Gives the name of the event database.
 */
public final class DatabaseNameFactory implements Provider<String> {

    @Override
    public String get() {
        return "com.google.android.datatransport.events";
    }

    public static final class Holder {
        public static final DatabaseNameFactory INSTANCE = new DatabaseNameFactory();
    }
}
