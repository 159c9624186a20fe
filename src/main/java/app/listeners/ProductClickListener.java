package app.listeners;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import android.view.View;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.signal.CheckPredicate;
import app.util.CollectionUtils;

import com.telvero.colosseum2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the billing flow for a shop product: kind 0 buys the second gem pack, any other kind the
 * beginner pack, which needs five free inventory slots for its items.
 */
public final class ProductClickListener implements View.OnClickListener {
    public final int kind;
    public final ShopFragment2 shop;

    public ProductClickListener(int kind, ShopFragment2 shop) {
        this.kind = kind;
        this.shop = shop;
    }

    @Override
    public final void onClick(View view) {
        // A visible progress view means a purchase is already under way.
        if (ShopFragment2.progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The beginner pack is refused when fewer than five slots match CheckPredicate(4); kind 0
        // skips the count.
        if (kind != 0 && CollectionUtils.count(PlayerState.instance.items, new CheckPredicate(4)) < 5) {
            Toast.makeText(shop.requireContext(), R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        productList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(kind == 0 ? shop.gem2Details : shop.beginnerPackDetails).build());
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build();
        BillingResult billingResult = shop.billingClient.launchBillingFlow(shop.requireActivity(), params);
        // 0 is BillingResponseCode.OK: the flow opened, so the progress view now blocks further
        // taps until it is hidden again.
        if (billingResult.getResponseCode() == 0) {
            ShopFragment2.progressView.setVisibility(View.VISIBLE);
        } else {
            // On failure only the numeric response code is shown, and the progress view stays as
            // it was.
            Toast.makeText(shop.requireActivity(), billingResult.getResponseCode() + "", Toast.LENGTH_SHORT).show();
        }
    }
}
