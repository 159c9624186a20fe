// Stand-in for Google Mobile Ads' logger, under the name the first-commit code calls. Not the real library.
package adsinternal;

import android.util.Log;

public final class AdsLogger {

    private AdsLogger() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
