// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package u6;

import android.os.Bundle;

/** Logs an Analytics event (an event logger). */
public interface a_2 {
    void d(String name, Bundle params);
}
