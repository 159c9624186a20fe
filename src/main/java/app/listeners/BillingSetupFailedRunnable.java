package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a toast with the billing setup failure code.
 */
public final class BillingSetupFailedRunnable implements Runnable {
    public final ShopFragment2 activity;
    public final g2.d_2 result;

    @Override
    public final void run() {
        androidx.fragment.app.n_2 fragment = activity;
        g2.d_2 billingResult = result;
        TextView progressView = ShopFragment2.progressView;
        // The result code follows the fixed text so the failure cause is visible.
        Toast.makeText(fragment.V(), "onBillingSetupFailed " + billingResult.a, Toast.LENGTH_SHORT).show();
    }

    public BillingSetupFailedRunnable(ShopFragment2 activity, g2.d_2 result) {
        this.activity = activity;
        this.result = result;
    }

}
