/*
 * Tells the user the shop list was null and to reopen the shop, using the current GameActivity as
 * context. It then hides the shared purchase progress view (8 is View.GONE).
 */
package app.listeners;

import android.app.AlertDialog;

import app.base.GameActivity;
import com.telvero.colosseum2.R;

public final class ShopNullListRunnable
    implements Runnable
{

    public ShopNullListRunnable()
    {
    }

    public final void run()
    {
        (new AlertDialog.Builder(GameActivity.instance)).setTitle("Failed : list null").setMessage(R.string.reopen_shop2).setPositiveButton(R.string.ok, null).show();
        ShopFragment2.progressView.setVisibility(8);
    }
}
