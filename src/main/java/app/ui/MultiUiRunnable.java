package app.ui;

import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import app.listeners.ShopFragment2;

/**
 * Runs on the UI thread once the shop's product details have loaded (kind 1): each product's
 * label shows its name and store price. A product whose details did not load keeps its label.
 */
public final class MultiUiRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public MultiUiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Whatever the kind, target must be a ShopFragment2, or this cast throws
        // ClassCastException.
        ShopFragment2 shop = (ShopFragment2) target;
        showPrice(shop.gem1Text, shop.gem1Details);
        showPrice(shop.gem2Text, shop.gem2Details);
        showPrice(shop.gem3Text, shop.gem3Details);
        showPrice(shop.gem4Text, shop.gem4Details);
        showPrice(shop.gem5Text, shop.gem5Details);
        showPrice(shop.beginnerPackText, shop.beginnerPackDetails);
        showPrice(shop.itemPack2Text, shop.itemPack2Details);
        showPrice(shop.autoClickText, shop.autoClickDetails);
        showPrice(shop.removeAdText, shop.removeAdDetails);
        showPrice(shop.vipText, shop.vipDetails);
    }

    private static void showPrice(TextView label, ProductDetails details) {
        // A label that is not bound yet, or a product with no one-time offer such as a
        // subscription, is left unchanged.
        if (label == null || details == null || details.getOneTimePurchaseOfferDetails() == null) {
            return;
        }
        // The product name goes on the first line and the store's formatted price on the second.
        label.setText(details.getName() + "\n" + details.getOneTimePurchaseOfferDetails().getFormattedPrice());
    }
}
