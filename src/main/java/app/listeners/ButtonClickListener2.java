/*
 * Dispatches a click by mode. Mode 0 increments a counter, mode 1 starts a Google Play Billing
 * purchase for the gem product held by a ShopFragment2, and any other mode asks the player to
 * confirm a gem-shop purchase. The static progress view of ShopFragment2 marks a running purchase
 * and blocks a second launch.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.battle2.PlayerState;
import counter.Counter;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.telvero.colosseum2.R;

import java.util.ArrayList;

public final class ButtonClickListener2
    implements android.view.View.OnClickListener
{

    public ButtonClickListener2(int i, Object obj)
    {
        mode = i;
        target = obj;
    }

    public final void onClick(View view)
    {
        switch (mode)
        {
        case 0:
            Counter counter = (Counter)target;
            counter.setValue(counter.value + 1);
            return;

        case 1:
            ShopFragment2 fragment = (ShopFragment2)target;
            // a purchase is already in progress
            if (ShopFragment2.progressView.getVisibility() == 0)
            {
                return;
            }
            ArrayList arraylist = new ArrayList();
            BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productBuilder.setProductDetails(fragment.gem4Details);
            arraylist.add(productBuilder.build());
            BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
            paramsBuilder.setProductDetailsParamsList(arraylist);
            BillingFlowParams params = paramsBuilder.build();
            BillingResult result = fragment.billingClient.launchBillingFlow(fragment.requireActivity(), params);
            // Response code 0 is BillingResponseCode.OK, meaning the purchase screen was launched.
            // Only then is the progress view made visible (0 is View.VISIBLE).
            if (result.getResponseCode() == 0)
            {
                ShopFragment2.progressView.setVisibility(0);
                return;
            } else
            {
                // Any other code is shown as a bare number and the progress view stays hidden, so
                // the button can be pressed again.
                Toast.makeText(fragment.requireActivity(), (new StringBuilder()).append("").append(result.getResponseCode()).toString(), 0).show();
                return;
            }

        default:
            ShopFragment gemshopfragment = (ShopFragment)target;
            // The purchase needs at least 390 of the value returned by getLuckyBonus; with 389,
            // only the not-enough message appears. Nothing is deducted here, and any deduction is
            // left to GemPurchaseClickListener, which runs only on the positive button.
            if (PlayerState.instance.getLuckyBonus() < 390)
            {
                Toast.makeText(gemshopfragment.requireContext(), R.string.not_enough_gem, 0).show();
                return;
            } else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(gemshopfragment.requireContext());
                builder.setTitle(R.string.shop2);
                builder.setMessage(R.string.are_you_sure);
                builder.setPositiveButton(R.string.ok, new GemPurchaseClickListener(gemshopfragment));
                // A null listener lets the cancel button simply close the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                return;
            }
        }
    }

    public final int mode;
    public final Object target;
}
