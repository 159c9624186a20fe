/*
 * Confirmation click for a gem-to-gold purchase in ShopFragment. With at least 990 gems it logs
 * the purchase to the server, then spends the gems, adds the gold and refreshes the fragment's
 * balance labels. With fewer gems it only shows a toast. The reply to the log request goes to
 * RaidFilter(5).
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class GoldPurchaseClickListener implements DialogInterface.OnClickListener {

	public final ShopFragment shop;

	public GoldPurchaseClickListener(ShopFragment shop) {
		this.shop = shop;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Exactly 990 gems is enough to buy, and 989 is not.
		if (PlayerState.instance.getGem() < 990) {
			Toast.makeText(shop.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
		} else {
			// The log carries the gold and gem totals read before this purchase changes them,
			// because the balance updates come after this line.
			Single observableApiResponse = MyApplication.getApiService().logShop(new LogShopModel("gold3_2", 1, PlayerState.instance.getGold(), PlayerState.instance.getGem())).subscribeOn(Schedulers.io());
			Scheduler scheduler = AndroidSchedulers.mainThread();
			Single observable = new SingleObserveOn<>(observableApiResponse, scheduler);
			RaidFilter consumer = new RaidFilter(5);
			BiConsumerSingleObserver callback = new BiConsumerSingleObserver<>(consumer);

			observable.subscribe(callback);
			MyApplication.getMessageBuffer().add(callback);
			// Local balances change without waiting for the log reply. For example, 1000 gems and
			// 0 gold become 10 gems and 50,000,000 gold. When isLoaded, they become 100,000,000
			// gold, matching the third pack label ShopFragment shows in that state.
			PlayerState.instance.setGem(PlayerState.instance.getGem() - 990);
			PlayerState.instance.setGold(PlayerState.instance.getGold() + 50000000L);
			if (PlayerState.instance.isLoaded) {
				PlayerState.instance.setGold(PlayerState.instance.getGold() + 50000000L);
			}
			shop.updateCurrencyLabels();
		}
	}
}
