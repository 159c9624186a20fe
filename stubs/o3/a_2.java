// Stand-in for a Google Mobile Ads class under the obfuscated name the first-commit code calls; no ad service is rebuilt: a load hands its callback a plain ad of the stand-in's own (session.SessionResult). Not the real library.
package o3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A rewarded ad (RewardedAd). The ads the stand-in hands out are session.SessionResult.
 */
public abstract class a_2 {

    /**
     * Loads a rewarded ad for the ad unit: the callback gets a plain ad on the main thread, after
     * this call returns, as the real library answers.
     */
    public static void b(Context context, String adUnitId, x2.e_2 request, h3.b_2 loadCallback) {
        // Ignores the ad unit and request and always succeeds; Google Mobile Ads can report load
        // failures.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.g(new session.SessionResult()));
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
