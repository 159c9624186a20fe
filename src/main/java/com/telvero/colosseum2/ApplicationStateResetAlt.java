package com.telvero.colosseum2;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Same as ApplicationStateReset: dismissing the ad clears the stored user session.
 */
public final class ApplicationStateResetAlt extends com.google.android.gms.ads.FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        MyApplication.userSession = null;
    }
}
