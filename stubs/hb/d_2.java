// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package hb;

import android.util.Log;

/** The Crashlytics logger. */
public final class d_2 {

    public static final d_2 D = new d_2();

    public void f(String message) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message);
        }
    }

    public void i(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
