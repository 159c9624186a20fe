/*
 * Handles dialog buttons for two owners, chosen by kind: 0 finishes the outer activity of a
 * battlefield socket handler, and any other value buys a gold pack in the shop for 100 gems. The
 * purchase is logged to the API on an IO thread, and its result is observed on the main thread.
 * The local balances change right away, without waiting for that reply.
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
import app.mapper.CollectionMapper;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

// Dialog clicks: leaving the battlefield and buying the small gold pack.
public final class DialogClickHandler4 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickHandler4(int k, Object o) { kind = k; owner = o; }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ((BattleFieldActivity.SocketHandler)owner).outer.finish();
            }
            break;
            default: {
                ShopFragment shopFragment = (ShopFragment)owner;
                // With fewer than 100 gems, only a toast is shown and nothing changes.
                if (PlayerState.instance.getLuckyBonus() < 100) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    // The log model is built before the deductions below, so it carries the
                    // balances from before the purchase.
                    Single request = MyApplication.getApiService().logShop(new LogShopModel("gold1_2", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    Single observable = new SingleObserveOn<>(request, mainThread);
                    CollectionMapper mapper = new CollectionMapper(7);
                    BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(mapper);
                    observable.subscribe(observer);
                    // The observer is registered with the application's message buffer, the same
                    // place ResponseHandler3 stores its disposable.
                    MyApplication.getMessageBuffer().add(observer);
                    // Example: 150 gems become 50, and 3,000,000 is added to the value read by
                    // getEnergyValue and stored with setWisdom.
                    PlayerState.instance.setLuckyBonus(PlayerState.instance.getLuckyBonus() - 100);
                    PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 3000000L);
                    if (PlayerState.instance.isLoaded) {
                        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 3000000L);
                    }
                    shopFragment.updateCurrencyLabels();
                }
            }
            break;
        }
    }
}
