// Stand-in for a Google Mobile Ads class under the obfuscated name the first-commit code calls; no ad service is rebuilt: no ad is ever served. Not the real library.
package o3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A rewarded ad (RewardedAd). No ad is ever served, so b never hands one to its callback and no
 * instance exists.
 */
public abstract class a_2 {

    /**
     * Loads a rewarded ad for the ad unit; there is none to load.
     */
    public static void b(Context context, String adUnitId, x2.e_2 request, h3.b_2 loadCallback) {
    }

    /**
     * Sets who is told when the ad closes.
     */
    public abstract void c(FullScreenContentCallback callback);

    /**
     * Shows the ad over the activity; listener is told when the reward is earned.
     */
    public abstract void d(Activity activity, x2.m_2 listener);
}
