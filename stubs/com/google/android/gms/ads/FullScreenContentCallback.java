// Stand-in for Google Mobile Ads' FullScreenContentCallback: no ad service is rebuilt, so no ad is ever shown and nothing calls it. Not the real library.
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad closes.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
