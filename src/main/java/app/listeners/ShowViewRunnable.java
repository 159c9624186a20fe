/*
 * Makes the shop fragment's shared static progress view visible, and does nothing while that view
 * is null.
 */
package app.listeners;

import android.view.View;

public final class ShowViewRunnable implements Runnable {
    @Override
    public final void run() {
        if (ShopFragment2.progressView != null)
            ShopFragment2.progressView.setVisibility(View.VISIBLE);
    }
}
