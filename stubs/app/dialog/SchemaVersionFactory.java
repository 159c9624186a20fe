// Stand-in for an internal piece of the Firebase transport runtime (its event-store wiring) under the name the first-commit code calls. Not the real library.
package app.dialog;

import javax.inject.Provider;

/**
 * Gives the schema version of the event database.
 */
public final class SchemaVersionFactory implements Provider<Integer> {

    @Override
    public Integer get() {
        return 1;
    }

    public static final class Holder {
        public static final SchemaVersionFactory INSTANCE = new SchemaVersionFactory();
    }
}
