// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes named single-thread executors.
 */
public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    public static ExecutorService create(String name) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }
}
