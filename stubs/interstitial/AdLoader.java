// Stand-in for Google Mobile Ads' interstitial ad loading, under the name the first-commit code calls. No ad service is rebuilt: no ad is ever served, so the callback is never told of one. Not the real library.
package interstitial;

import android.content.Context;

import ads.AdRequest;

public final class AdLoader {

    private AdLoader() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, session.ResultCallback loadCallback) {
    }
}
