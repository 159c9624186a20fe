// Stand-in for an internal piece of Firebase Crashlytics under the obfuscated name the first-commit code calls. Not the real library.
package app.adapters;

import java.util.concurrent.Executor;

/** The crash-reporting core; l is the executor its background work runs on. */
public final class w_2 {

    public final Executor l;

    public w_2(Executor l) {
        this.l = l;
    }
}
