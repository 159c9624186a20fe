/*
 * A runnable whose work depends on kind. Kind 0 forwards a purchase result to a purchase callback.
 * Any other value shows a toast with a billing response code in a shop fragment.
 * PurchaseResultDispatcher builds kind 0 instances and runs them on its executor.
 */
package app.core;

import android.widget.TextView;
import android.widget.Toast;

import app.listeners.ShopFragment2;
import app.purchase.PurchaseRepository;
import app.result.PurchaseResult;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public final Object first;
    public final Object second;

    public TaskRunnable(int a, Object b, Object c) {
        kind = a;
        first = b;
        second = c;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0: {

                PurchaseRepository.PurchaseCallback callback =
                    (PurchaseRepository.PurchaseCallback) first;

                PurchaseResult result =
                    (PurchaseResult) second;

                // Only the result's record reaches the callback; the wrapper object goes no
                // further.
                callback.onPurchase(
                    result.record
                );

                break;
            }

            default: {

                ShopFragment2 fragment =
                    (ShopFragment2) first;

                com.android.billingclient.api.BillingResult details =
                    (com.android.billingclient.api.BillingResult) second;

                TextView progressView =
                    ShopFragment2.progressView;

                // The text is the method name followed by the numeric code; for example, response
                // code 2 shows "queryProductDetailsAsync 2". requireContext throws if the fragment
                // is no longer attached.
                Toast.makeText(
                    fragment.requireContext(),
                    new StringBuilder("queryProductDetailsAsync ")
                        .append(details.getResponseCode())
                        .toString(),
                    Toast.LENGTH_SHORT
                ).show();

                break;
            }
        }
    }
}
