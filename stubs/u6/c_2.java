// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package u6;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/** Hands events to a logger; it both receives and logs events. */
public final class c_2 implements a_2, b_2 {

    public final a_2 logger;
    public final TimeUnit unit;

    public c_2(a_2 logger, TimeUnit unit) {
        this.logger = logger;
        this.unit = unit;
    }

    @Override
    public void d(String name, Bundle params) {
        logger.d(name, params);
    }

    @Override
    public void a(String name, Bundle params) {
    }
}
