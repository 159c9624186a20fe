/*
 * Handles shop button clicks for two fragments, picked by a kind code. Kind 0 launches a Play
 * Billing purchase flow for the fragment's gem1 product and shows a shared progress view once the
 * launch succeeds. Any other kind requires getLuckyBonus to be at least 100, then asks for
 * confirmation and hands the OK press to ExpPurchaseListener.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.battle2.PlayerState;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import com.telvero.colosseum2.R;

import java.util.ArrayList;

public final class ShopClickListener implements View.OnClickListener {

	public final int kind;

	public final Fragment fragment;

	public ShopClickListener(int i, Fragment fragment) {
		this.kind = i;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				ShopFragment2 shopFragment2 = (ShopFragment2) this.fragment;
				TextView textView = ShopFragment2.progressView;
				// 0 is View.VISIBLE. While the progress view is visible, clicks do nothing, which
				// keeps a second purchase flow from starting.
				if (ShopFragment2.progressView.getVisibility() != 0) {
					ArrayList arrayList = new ArrayList();
					BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
					productBuilder.setProductDetails(shopFragment2.gem1Details);
					arrayList.add(productBuilder.build());
					BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
					paramsBuilder.setProductDetailsParamsList(arrayList);
					BillingFlowParams params = paramsBuilder.build();
					BillingResult result = shopFragment2.billingClient.launchBillingFlow(shopFragment2.requireActivity(), params);
					// Response code 0 is BillingResponseCode.OK. The progress view is shown only
					// after a successful launch; any other code is shown raw in a toast.
					if (result.getResponseCode() == 0) {
						ShopFragment2.progressView.setVisibility(0);
						return;
					}
					Toast.makeText(shopFragment2.requireActivity(), result.getResponseCode() + "", 0).show();
					return;
				}
				return;
			default:
				ShopFragment shopFragment = (ShopFragment) this.fragment;
				int i = ShopFragment.SHOP_FLAG;
				// The check needs at least 100: a value of 99 shows not_enough_gem and opens no
				// dialog, while 100 opens the confirmation.
				if (PlayerState.instance.getLuckyBonus() < 100) {
					Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, 0).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment.requireContext());
				builder.setTitle(R.string.shop2);
				builder.setMessage(R.string.are_you_sure);
				builder.setPositiveButton(R.string.ok, new ExpPurchaseListener(shopFragment));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				return;
		}
	}
}
