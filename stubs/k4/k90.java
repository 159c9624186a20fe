// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package k4;

import android.os.Bundle;

/** The event logger used while Analytics is unavailable: events are dropped. */
public final class k90 implements u6.a_2 {
    @Override
    public void d(String name, Bundle params) {
    }
}
