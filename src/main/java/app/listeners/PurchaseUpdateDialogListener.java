/*
 * Handles two dialog buttons, chosen by kind. 0 buys a gold pack for 490 gems, logging the
 * purchase to the API in the background and updating local balances at once. Any other value sends
 * the user from the splash screen to the app's store page and then closes the splash screen.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.dialog.TypeFilter;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

// Medium gold purchase and the store link for a required update.
public final class PurchaseUpdateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public PurchaseUpdateDialogListener(int k, Object o) { kind = k; owner = o; }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ShopFragment shopFragment1 = (ShopFragment)owner;
                // Below 490 gems, only a toast is shown.
                if (PlayerState.instance.getLuckyBonus() < 490) {
                    Toast.makeText(shopFragment1.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    // The model is built before the deductions, so the log records the balances
                    // from before this purchase; the reply is observed on the main thread and
                    // handled by TypeFilter.
                    Single request = MyApplication.getApiService().logShop(new LogShopModel("gold2_2", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    Single observable = new SingleObserveOn<>(request, mainThread);
                    TypeFilter filter = new TypeFilter(5);
                    BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(filter);
                    observable.subscribe(observer);
                    MyApplication.getMessageBuffer().add(observer);
                    // Example: 500 gems become 10, and 20,000,000 is added to the value from
                    // getEnergyValue and stored through setWisdom.
                    PlayerState.instance.setLuckyBonus(PlayerState.instance.getLuckyBonus() - 490);
                    PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 20000000L);
                    if (PlayerState.instance.isLoaded) {
                        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 20000000L);
                    }
                    shopFragment1.updateCurrencyLabels();
                }
            }
            break;
            default: {
                SplashActivity splashActivity = (SplashActivity)owner;
                try {
                    // The market scheme opens the store app; a device with no handler for it
                    // throws ActivityNotFoundException, and the web store page is opened instead.
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.telvero.colosseum2")));
                } catch (ActivityNotFoundException e) {
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.telvero.colosseum2")));
                }
                // The splash screen finishes after either intent, so the app does not continue
                // past it.
                splashActivity.finish();
            }
            break;
        }
    }
}
