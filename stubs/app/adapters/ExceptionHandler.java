// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The uncaught-exception handler; isHandling is set while it handles a crash.
 */
public final class ExceptionHandler {

    public final AtomicBoolean isHandling = new AtomicBoolean(false);
}
