/*
 * Shows a short toast with the BillingResult response code on the shop fragment, reporting a
 * failed billing setup.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

public final class BillingSetupFailedRunnable implements Runnable {
    public final ShopFragment2 activity;
    public final com.android.billingclient.api.BillingResult result;

    @Override
    public final void run() {
        androidx.fragment.app.Fragment fragment = activity;
        com.android.billingclient.api.BillingResult billingResult = result;
        TextView progressView = ShopFragment2.progressView;
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this runs.
        Toast.makeText(fragment.requireContext(), "onBillingSetupFailed " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
    }

    public BillingSetupFailedRunnable(ShopFragment2 activity, com.android.billingclient.api.BillingResult result) {
        this.activity = activity;
        this.result = result;
    }

}
