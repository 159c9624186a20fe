// Stand-in for Google Mobile Ads' interstitial ad loading, under the name the first-commit code calls. No ad service is rebuilt: a load hands its callback a plain ad of the stand-in's own (session.SessionResult). Not the real library.
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;

public final class AdLoader {

    private AdLoader() {
    }

    /** The callback gets a plain ad on the main thread, after this call returns. */
    public static void load(Context context, String adUnitId, AdRequest request, session.ResultCallback loadCallback) {
        // Ignores the ad unit and request and never fails, unlike Google Mobile Ads.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.g(new session.SessionResult()));
    }
}
