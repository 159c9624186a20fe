/*
 * Handles the server's verdict on a purchase made in ShopFragment2 and decides whether to consume
 * it through the billing client. A 2xx reply with a body is read as a PurchaseResponseModel. State
 * 0 consumes the purchase and passes the product id to ResponseCallback, state 1 reports a
 * cancellation and consumes it, and any other state reports it as pending without consuming. A 400
 * reply reports an invalid purchase and consumes it, and any other reply asks the user to reopen
 * the shop. Every branch except state 0 hides the shared progress view that ClickActionListener
 * showed at launch.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.app.AlertDialog;
import android.view.View;

import app.base.GameActivity;
import app.effects.ItemEffectC;
import app.purchase.AckResponseHandler;
import com.android.billingclient.api.ConsumeParams;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.PurchaseResponseModel;

public final class PurchaseResultCallback implements Consumer
{
    public final ShopFragment2 shop;
    public final ConsumeParams request;
    public final String productId;

    public PurchaseResultCallback(ShopFragment2 shop, ConsumeParams request, String productId)
    {
        this.shop = shop;
        this.request = request;
        this.productId = productId;
    }

    @Override
    public void accept(Object obj)
    {
        Response response = (Response) obj;

        ShopFragment2 thisRef = this.shop;
        ConsumeParams clientRequestObj = request;
        String gemPackName = productId;

        // A 2xx reply also needs a body, e.g. a 204 has a null body in Retrofit and so reaches the
        // final else branch rather than this one.
        if (response.code() >= 200 && response.code() < 300 && response.body() != null)
        {
            // State 0 is acknowledged and handled further by ResponseCallback; the
            // progress view is left showing.
            if (((PurchaseResponseModel) response.body()).getPurchaseState() == 0)
            {
                thisRef.billingClient.consumeAsync(clientRequestObj, new ResponseCallback(thisRef, gemPackName));
            }
            else if (((PurchaseResponseModel) response.body()).getPurchaseState() == 1)
            {
                // Dialogs use the static GameActivity.instance as their context, and the title
                // shows the numeric status.
                new AlertDialog.Builder(GameActivity.instance).setTitle(response.code() + "")
                    .setMessage(R.string.purchase_canceled)
                    .setPositiveButton(R.string.ok, null)
                    .show();
                ShopFragment2.progressView.setVisibility(View.INVISIBLE);
                thisRef.billingClient.consumeAsync(clientRequestObj, new ItemEffectC(3));
            }
            else
            {
                // Purchases in any state other than 0 or 1 are reported but not consumed here.
                new AlertDialog.Builder(GameActivity.instance).setTitle(response.code() + "")
                    .setMessage(R.string.purchase_pending)
                    .setPositiveButton(R.string.ok, null)
                    .show();
                ShopFragment2.progressView.setVisibility(View.INVISIBLE);
            }
        }
        else if (response.code() == 400)
        {
            new AlertDialog.Builder(GameActivity.instance).setTitle(response.code() + "")
                .setMessage("Invalid purchase")
                .setPositiveButton(R.string.ok, null)
                .show();
            ShopFragment2.progressView.setVisibility(View.INVISIBLE);
            // An invalid purchase is still consumed, and AckResponseHandler(4) receives the
            // consume result.
            thisRef.billingClient.consumeAsync(clientRequestObj, new AckResponseHandler(4));
        }
        else
        {

            // Covers every other status, including 2xx replies without a body.
            new AlertDialog.Builder(GameActivity.instance).setTitle("Error : " + response.code())
                .setMessage(R.string.reopen_shop2)
                .setPositiveButton(R.string.ok, null)
                .show();
            ShopFragment2.progressView.setVisibility(View.INVISIBLE);
        }
    }
}
