package app.listeners;

import android.widget.TextView;

import app.base.GameActivity;
import g2.d_2;
import g2.f_2;

/**
 * This routes the purchase result to the UI thread. A code of 0 means success and runs
 * ShopPurchaseTask. Any other code goes to MultiTaskRunnable3 mode 3.
 */
public final class ResponseCallback implements f_2 {
   public final ShopFragment2 owner;
   public final String text;

   @Override
   public final void b(d_2 result) {
      ShopFragment2 owner = this.owner;
      String text = this.text;
      TextView progressView = ShopFragment2.progressView;
      owner.getClass();
      if (result.a == 0) {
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
