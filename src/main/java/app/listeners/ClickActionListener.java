/*
 * Click listener whose kind chooses one of two actions. Kind 0 sends a back press to a
 * MineActivity owner, and every other kind starts an in-app purchase of the item pack held by a
 * ShopFragment2 owner. The purchase path stops if the shop's shared progress view is visible or if
 * fewer than five inventory items match CheckPredicate(4). Otherwise it builds billing flow
 * parameters from the fragment's product details and launches the flow. A successful launch shows
 * the progress view, which PurchaseResultCallback hides again in most of its outcomes.
 */
package app.listeners;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import android.view.View;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.signal.CheckPredicate;
import app.util.CollectionUtils;

import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.R;

import java.util.ArrayList;
import java.util.List;

public final class ClickActionListener implements View.OnClickListener
{
    public final int kind;
    public final Object owner;

    public ClickActionListener(int kind, Object owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {

        switch (kind)
        {
            case 0:
            {
                MineActivity activity = (MineActivity) owner;
                activity.onBackPressed();
            }
            break;
            default:
            {
                ShopFragment2 dialog = (ShopFragment2) owner;

                // A visible progress view means an earlier launch is still being handled, so a
                // second tap returns without doing anything.
                if (ShopFragment2.progressView.getVisibility() == View.VISIBLE) return;
                else if (CollectionUtils.count(PlayerState.instance.items, new CheckPredicate(4)) < 5)
                {
                    Toast.makeText(dialog.requireContext(), R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flow takes a list of product parameters; here the list holds exactly one
                // entry, the fragment's item pack.
                List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
                BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productBuilder.setProductDetails(dialog.itemPack2Details);
                productList.add(productBuilder.build());

                BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                paramsBuilder.setProductDetailsParamsList(productList);
                BillingFlowParams params = paramsBuilder.build();
                BillingResult billingResult = dialog.billingClient.launchBillingFlow(dialog.requireActivity(), params);
                // Response code 0 is the billing library's OK; any other code is shown raw in a
                // toast and the progress view stays hidden.
                if (billingResult.getResponseCode() == 0)
                    ShopFragment2.progressView.setVisibility(View.VISIBLE);
                else
                    Toast.makeText(dialog.requireActivity(), billingResult.getResponseCode() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
