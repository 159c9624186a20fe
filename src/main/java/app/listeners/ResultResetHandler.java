/*
 * Clears MyApplication.userSession by setting it to null each time a full-screen ad is dismissed.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

public final class ResultResetHandler extends com.google.android.gms.ads.FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        MyApplication.userSession = null;
    }
}
