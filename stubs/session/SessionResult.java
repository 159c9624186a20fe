// Stand-in for a Google Mobile Ads class under the name the first-commit code calls; no ad service is rebuilt: no ad is ever served. Not the real library.
package session;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded full-screen ad; setCallback sets who is told when it closes.
 */
public abstract class SessionResult extends o3.a_2 {

    public final void setCallback(FullScreenContentCallback callback) {
        c(callback);
    }
}
