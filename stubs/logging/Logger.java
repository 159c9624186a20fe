// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package logging;

import android.util.Log;

/**
 * The Crashlytics logger.
 */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    public void debug(String message) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message);
        }
    }

    public void warn(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
