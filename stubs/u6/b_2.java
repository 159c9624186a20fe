// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package u6;

import android.os.Bundle;

/** Takes Analytics events handed on by the listener (an event receiver). */
public interface b_2 {
    void a(String name, Bundle params);
}
