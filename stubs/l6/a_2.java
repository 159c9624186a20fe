// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package l6;

import android.os.Bundle;

/** The Analytics connector other Firebase parts listen through. */
public interface a_2 {

    /** Registers listener for events of the origin; null when one is already registered. */
    b_2 a(String origin, a_3 listener);

    /** Told of each Analytics message. */
    interface a_3 {
        void a(int id, Bundle extras);
    }
}
