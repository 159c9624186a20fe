package app.purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Consume answer for a purchase the game server refused as invalid; the shop has already told the
 * player, so nothing more is shown.
 */
public final class AckResponseHandler implements ConsumeResponseListener {

    public final int kind;

    public AckResponseHandler(int kind) {
        this.kind = kind;
    }

    /**
     * The result code and token are ignored, and a failed consume is not retried here.
     */
    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
    }
}
