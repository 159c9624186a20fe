// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import java.util.concurrent.Callable;

/**
 * Work that gives a Task.
 */
public interface TaskCallable extends Callable {
}
