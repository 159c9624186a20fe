// Stand-in for Google Mobile Ads' FullScreenContentCallback; no ad service is rebuilt: the stand-in's plain ad (session.SessionResult) tells it when it is dismissed. Not the real library.
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad closes.
 */
public abstract class FullScreenContentCallback {

    /**
     * Only the dismissal callback exists here. The Google Mobile Ads class also has callbacks for
     * shown, failed to show, click and impression.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
