/*
 * Receives the outcome of consuming a purchase and posts the follow-up to GameActivity.instance's
 * UI thread. Success runs ShopPurchaseTask with the stored text; failure runs MultiTaskRunnable3
 * with the result.
 */
package app.listeners;

import android.widget.TextView;

import app.base.GameActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ResponseCallback implements ConsumeResponseListener {
   public final ShopFragment2 owner;
   public final String text;

   @Override
   public final void onConsumeResponse(BillingResult result, String purchaseToken) {
      ShopFragment2 owner = this.owner;
      String text = this.text;
      TextView progressView = ShopFragment2.progressView;
      owner.getClass();
      // Response code 0 is BillingResponseCode.OK; every other code takes the failure path.
      if (result.getResponseCode() == 0) {
         GameActivity.instance.runOnUiThread(new ShopPurchaseTask(owner, text));
      } else {
         GameActivity.instance.runOnUiThread(new MultiTaskRunnable3(3, result));
      }
   }

   public ResponseCallback(ShopFragment2 owner, String text) {
      this.owner = owner;
      this.text = text;
   }
}
