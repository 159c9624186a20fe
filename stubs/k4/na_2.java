// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package k4;

import android.os.Bundle;

/** Logs events to the Analytics connector; kind picks the origin. */
public final class na_2 implements u6.a_2 {

    public final int kind;
    public final Object connector;

    public na_2(int kind, Object connector) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public void d(String name, Bundle params) {
    }
}
