package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.base.GameActivity;
import app.effects.ItemEffectC;
import app.purchase.AckResponseHandler;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.PurchaseResponseModel;

/**
 * Handles the server's verdict on a purchase and decides whether to acknowledge it with the
 * billing client.
 */
public final class PurchaseResultCallback implements k9.c_2
{
    public final ShopFragment2 shop;
    public final g2.e_2 request;
    public final String productId;

    public PurchaseResultCallback(ShopFragment2 shop, g2.e_2 request, String productId)
    {
        this.shop = shop;
        this.request = request;
        this.productId = productId;
    }

    @Override
    public void accept(Object obj)
    {
        qb.d0_2 response = (qb.d0_2) obj;

        ShopFragment2 thisRef = this.shop;
        g2.e_2 clientRequestObj = request;
        String gemPackName = productId;

        // Only a 2xx response with a body is read as a purchase state.
        if (response.a.x >= 200 && response.a.x < 300 && response.b != null)
        {
            // State 0 is acknowledged and handled further by AcknowledgeResultListener; the
            // progress view is left showing.
            if (((PurchaseResponseModel) response.b).getPurchaseState() == 0)
            {
                thisRef.billingClient.v(clientRequestObj, new AcknowledgeResultListener(thisRef, gemPackName));
            }
            else if (((PurchaseResponseModel) response.b).getPurchaseState() == 1)
            {
                new AlertDialog.Builder(GameActivity.currentActivity).setTitle(response.a.x + "")
                    .setMessage(R.string.purchase_canceled)
                    .setPositiveButton(R.string.ok, null)
                    .show();
                ShopFragment2.progressView.setVisibility(View.INVISIBLE);
                thisRef.billingClient.v(clientRequestObj, new ItemEffectC(3));
            }
            else
            {
                new AlertDialog.Builder(GameActivity.currentActivity).setTitle(response.a.x + "")
                    .setMessage(R.string.purchase_pending)
                    .setPositiveButton(R.string.ok, null)
                    .show();
                ShopFragment2.progressView.setVisibility(View.INVISIBLE);
            }
        }
        else if (response.a.x == 400)
        {
            new AlertDialog.Builder(GameActivity.currentActivity).setTitle(response.a.x + "")
                .setMessage("Invalid purchase")
                .setPositiveButton(R.string.ok, null)
                .show();
            ShopFragment2.progressView.setVisibility(View.INVISIBLE);
            thisRef.billingClient.v(clientRequestObj, new AckResponseHandler(4));
        }
        else
        {

            // Other statuses only ask the player to reopen the shop.
            new AlertDialog.Builder(GameActivity.currentActivity).setTitle("Error : " + response.a.x)
                .setMessage(R.string.reopen_shop2)
                .setPositiveButton(R.string.ok, null)
                .show();
            ShopFragment2.progressView.setVisibility(View.INVISIBLE);
        }
    }
}
