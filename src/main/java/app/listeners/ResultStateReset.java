/*
 * Clears MyApplication.userSession as soon as a full-screen ad is dismissed.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

public final class ResultStateReset extends com.google.android.gms.ads.FullScreenContentCallback {

    @Override
    public final void onAdDismissedFullScreenContent() {
        MyApplication.userSession = null;
    }
}
