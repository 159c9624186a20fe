package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.battle2.PlayerState;
import app.billing.PurchaseParams;
import app.billing.PurchaseResult;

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
				TextView textView = ShopFragment2.infoMessage;
				if (ShopFragment2.infoMessage.getVisibility() != 0) {
					ArrayList arrayList = new ArrayList();
					PurchaseParams.ProductParams.Builder productBuilder = new PurchaseParams.ProductParams.Builder();
					productBuilder.setProduct(shopFragment2.gem1Details);
					arrayList.add(productBuilder.build());
					PurchaseParams.Builder paramsBuilder = new PurchaseParams.Builder();
					paramsBuilder.setProducts(arrayList);
					PurchaseParams params = paramsBuilder.build();
					PurchaseResult result = shopFragment2.billingClient.launchPurchase(shopFragment2.T(), params);
					if (result.responseCode == 0) {
						ShopFragment2.infoMessage.setVisibility(0);
						return;
					}
					Toast.makeText(shopFragment2.T(), result.responseCode + "", 0).show();
					return;
				}
				return;
			default:
				ShopFragment shopFragment = (ShopFragment) this.fragment;
				int i = ShopFragment.SHOP_FLAG;
				if (PlayerState.instance.getLuckyBonus() < 100) {
					Toast.makeText(shopFragment.V(), R.string.not_enough_gem, 0).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment.V());
				builder.h(R.string.shop2);
				builder.c(R.string.are_you_sure);
				builder.g(R.string.ok, new ExpPurchaseListener(shopFragment));
				builder.e(R.string.cancel, null);
				builder.j();
				return;
		}
	}
}
