// Stand-in for a Google Mobile Ads class under the name the first-commit code calls; no ad service is rebuilt: this is the stand-in's own plain ad, which shows nothing. Not the real library.
package session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded full-screen ad; setCallback sets who is told when it closes. Showing it puts nothing on
 * screen: on the main thread the listener is told that the reward was earned, then the callback
 * that the ad was dismissed, in the real library's order.
 */
public class SessionResult extends o3.a_2 {

    private FullScreenContentCallback callback;

    public final void setCallback(FullScreenContentCallback callback) {
        c(callback);
    }

    @Override
    public final void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void d(Activity activity, x2.m_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.b();
            // Only the dismissal is reported; the real library also reports that the ad was shown
            // before it.
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
