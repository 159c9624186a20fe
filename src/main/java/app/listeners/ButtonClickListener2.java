package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.common.Counter;
import billing.PurchaseParams;
import billing.PurchaseResult;
import com.telvero.colosseum2.R;

import java.util.ArrayList;

/**
 * One listener for three buttons chosen by mode: 0 adds one to a counter, 1 starts the gem
 * purchase, and any other value opens the gem shop confirm dialog.
 */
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
            PurchaseParams.ProductParams.Builder productBuilder = new PurchaseParams.ProductParams.Builder();
            productBuilder.setDetails(fragment.gem4Details);
            arraylist.add(productBuilder.build());
            PurchaseParams.Builder paramsBuilder = new PurchaseParams.Builder();
            paramsBuilder.setProducts(arraylist);
            PurchaseParams params = paramsBuilder.build();
            PurchaseResult result = fragment.billingClient.launchPurchase(fragment.T(), params);
            // The spinner is shown only when the launch returned code 0; any other code is shown
            // raw and no spinner is left on.
            if (result.code == 0)
            {
                ShopFragment2.progressView.setVisibility(0);
                return;
            } else
            {
                Toast.makeText(fragment.T(), (new StringBuilder()).append("").append(result.code).toString(), 0).show();
                return;
            }

        default:
            GemShopFragment gemshopfragment = (GemShopFragment)target;
            // The confirm dialog needs at least 390; below that only the not-enough toast is
            // shown.
            if (PlayerState.instance.getLuckyBonus() < 390)
            {
                Toast.makeText(gemshopfragment.V(), R.string.not_enough_gem, 0).show();
                return;
            } else
            {
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(gemshopfragment.V());
                builder.h(R.string.shop2);
                builder.c(R.string.are_you_sure);
                builder.g(R.string.ok, new GemPurchaseClickListener(gemshopfragment));
                builder.e(R.string.cancel, null);
                builder.j();
                return;
            }
        }
    }

    public final int mode;
    public final Object target;
}
