// Stand-in for an internal piece of Firebase Crashlytics under the obfuscated name the first-commit code calls. Not the real library.
package app.adapters;

import java.util.concurrent.ExecutorService;

/** The shared executor of crash-reporting work. */
public final class o0_2 {

    public static final ExecutorService a = ExecutorFactory.create("Crashlytics Exception Handler");

    private o0_2() {
    }
}
