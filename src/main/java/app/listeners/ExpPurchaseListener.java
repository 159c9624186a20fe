/*
 * Confirms a shop purchase that costs 100 from getLuckyBonus; below that it shows a
 * not-enough-gems toast. Otherwise it logs the sale to the server in the background and applies
 * the result locally at once. RaidFilter(2) handles the server reply on the main thread, and the
 * observer is kept in the shared message buffer for disposal.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

public final class ExpPurchaseListener implements DialogInterface.OnClickListener {

    public final ShopFragment owner;

    public ExpPurchaseListener(ShopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PlayerState.instance.getLuckyBonus() < 100) {
            Toast.makeText(owner.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
        } else {
            // The log entry is built before the deduction below, so it carries the balances from
            // before the purchase.
            Single request = MyApplication.getApiService()
                .logShop(new LogShopModel("exp1_1", 1,
                        PlayerState.instance.getEnergyValue(),
                        PlayerState.instance.getLuckyBonus()))
                .subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Single observable = new SingleObserveOn<>(request, mainThread);
            BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(new RaidFilter(2));
            observable.subscribe(observer);
            MyApplication.getMessageBuffer().add(observer);
            // The local changes do not wait for the server reply. Example: a getLuckyBonus of 250
            // leaves 150 stored through setCharmBonus, and then getEvasion() + 8000 is stored
            // through setIntellect.
            PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 100);
            long maxIntellect = PlayerState.instance.getEvasion();
            PlayerState.instance.setIntellect(maxIntellect + 8000L);
            owner.updateCurrencyLabels();
        }
    }
}
