/*
 * Hides the shop's shared static progress view with GONE, freeing its layout space.
 */
package app.listeners;

import android.view.View;

public final class HideViewRunnable implements Runnable {

    @Override
    public final void run() {
        ShopFragment2.progressView.setVisibility(View.GONE);
    }
}
