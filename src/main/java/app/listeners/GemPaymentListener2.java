/*
 * Confirms a purchase costing 1990 from getLuckyBonus; below that it toasts. Otherwise it logs the
 * sale to the server, deducts the cost, adds one unit to the inventory and shows a success toast.
 * The unit stacks onto the first inventory entry matched by EffectFactoryA(6). If no entry
 * matches, it becomes a new Material in the given slot. ActionDispatcher(4) handles the server
 * reply on the main thread.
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
import app.equipment.Item;
import app.equipment.Material;
import app.dialog.EffectFactoryA;
import app.util.CollectionUtils;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

public final class GemPaymentListener2 implements DialogInterface.OnClickListener {
    public final ShopFragment owner;
    /**
     * Inventory index that receives new Material(1L) when no matching item exists. It must be a
     * valid index into PlayerState.instance.items.
     */
    public final int slot;
    public GemPaymentListener2(ShopFragment owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (PlayerState.instance.getLuckyBonus() < 1990) {
            Toast.makeText(owner.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
        } else {
            // The log entry is built before the deduction, so it records the values from before
            // the purchase.
            Single request = MyApplication.getApiService().logShop(new LogShopModel("protection", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                    .subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Single observable = new SingleObserveOn<>(request, mainThread);
            BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(new ActionDispatcher(4));
            observable.subscribe(observer);
            MyApplication.getMessageBuffer().add(observer);
            Item item = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new EffectFactoryA(6));
            // Example: with a getLuckyBonus of 2000 and a matching item of count 2, the stored
            // value becomes 10 and the count becomes 3. Without a match, the slot is overwritten
            // with new Material(1L).
            if (item != null) {
                PlayerState.instance.items.indexOf(item);
                PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
                owner.updateCurrencyLabels();
                item.setCount(item.getCount() + 1L);
            } else {
                PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
                owner.updateCurrencyLabels();
                PlayerState.instance.items.set(slot, new Material(1L));
            }

            // Shown in both branches, without waiting for the server reply.
            Toast.makeText(owner.requireContext(), "Pay succeed", Toast.LENGTH_SHORT).show();
        }
    }
}
