package com.telvero.colosseum2;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Clears the stored user session when the ad is dismissed.
 */
public final class ApplicationStateReset extends com.google.android.gms.ads.FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        MyApplication.userSession = null;
    }
}
