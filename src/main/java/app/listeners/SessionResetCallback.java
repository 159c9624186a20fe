/*
 * Clears the application's stored session once a full-screen ad is dismissed.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

public final class SessionResetCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        MyApplication.userSession = null;
    }
}
