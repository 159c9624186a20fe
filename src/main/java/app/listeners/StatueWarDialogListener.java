/*
 * Handles three dialogs, chosen by kind. For 0, the tapped row of a main menu opens one of two
 * statue war servers, the medal shop or the help screen. The war entries are rate limited, and
 * they are blocked when changeDate already falls on or after the current sync day. For 1, it
 * starts the VIP billing flow. Any other value spends 990 gems on an experience purchase that is
 * logged to the API while the local values change at once.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MedalShopActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.StatueWarHelpActivity;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

// Statue war menu, VIP billing flow and the experience purchase.
public final class StatueWarDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 is the main menu, 1 is VIP billing, and any other value is the experience purchase.
     */
    public final int kind;
    public final Object owner;

    public StatueWarDialogListener(int k, Object o) { kind = k; owner = o; }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity)owner;
                Intent intent = null;
                // which is the tapped row; rows outside 0 to 3 leave intent null, so nothing
                // opens.
                switch (which) {
                    case (0): {
                        // The lock guards the read and the write of lastClickTime together, so two
                        // rapid taps cannot both pass the 10 second wait.
                        synchronized (activity.clickLock) {
                            if (System.currentTimeMillis() < activity.lastClickTime + 10000L) {
                                Toast.makeText(activity, "Delay 10s...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The time is stamped before the date check, so a tap refused by that
                            // check still starts a new 10 second wait.
                            activity.lastClickTime = System.currentTimeMillis();
                        }
                        DateTime date1 = new DateTime(PlayerState.instance.lastSync);
                        // Takes the calendar day of lastSync in the default time zone and builds
                        // midnight of that day in UTC; a changeDate at or after that instant
                        // blocks entry, and a null changeDate never does.
                        DateTime localeDate = new DateTime(date1.getYear(), date1.getMonthOfYear(), date1.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
                        if (PlayerState.instance.changeDate != null && !PlayerState.instance.changeDate.isBefore(localeDate)) {
                            Toast.makeText(activity, R.string.can_not_more, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            intent = new Intent(activity, StatueWarActivity.class);
                            // Rows 0 and 1 differ only in the port passed to the war screen, 17844
                            // versus 17845.
                            intent.putExtra("port", 17844);
                        }
                    }
                    break;

                    case (1): {
                        synchronized (activity.clickLock) {
                            // Applies the same throttle and day check as row 0.
                            if (System.currentTimeMillis() < activity.lastClickTime + 10000) {
                                Toast.makeText(activity, (CharSequence)"Delay 10s...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            activity.lastClickTime = System.currentTimeMillis();
                        }
                        DateTime date1 = new DateTime(PlayerState.instance.lastSync);
                        DateTime localeDate = new DateTime(date1.getYear(), date1.getMonthOfYear(), date1.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
                        if (PlayerState.instance.changeDate != null && !PlayerState.instance.changeDate.isBefore(localeDate)) {
                            Toast.makeText(activity, R.string.can_not_more, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            intent = new Intent(activity, StatueWarActivity.class);
                            intent.putExtra("port", 17845);
                        }
                    }
                    break;

                    case (2): {
                        intent = new Intent(activity, MedalShopActivity.class);
                    }
                    break;

                    case (3):
                        intent = new Intent(activity, StatueWarHelpActivity.class);
                        break;
                }
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
            break;
            case 1: {
                ShopFragment2 shopFragment2 = (ShopFragment2)owner;
                ArrayList arrayList = new ArrayList();
                // The billing params list holds a single product, vipDetails.
                BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productBuilder.setProductDetails(shopFragment2.vipDetails);
                arrayList.add(productBuilder.build());
                BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                paramsBuilder.setProductDetailsParamsList(arrayList);
                BillingFlowParams params = paramsBuilder.build();
                BillingResult billingResult = shopFragment2.billingClient.launchBillingFlow(shopFragment2.requireActivity(), params);
                // Response code 0 is the billing library's OK, and it shows the shared progress
                // view; any other code is only shown as a toast.
                if (billingResult.getResponseCode() == 0) {
                    ShopFragment2.progressView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(shopFragment2.requireActivity(), billingResult.getResponseCode() + "", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default: {
                ShopFragment shopFragment = (ShopFragment)owner;
                // Below 990 gems, only a toast is shown.
                if (PlayerState.instance.getLuckyBonus() < 990) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    // The model is built before the deduction, so the request carries the
                    // pre-purchase balances; TitleFilter handles the reply on the main thread.
                    Single request = MyApplication.getApiService().logShop(new LogShopModel("exp3_1", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    Single observable = new SingleObserveOn<>(request, mainThread);
                    TitleFilter filter = new TitleFilter(2);
                    BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(filter);
                    observable.subscribe(observer);
                    MyApplication.getMessageBuffer().add(observer);
                    PlayerState.instance.setLuckyBonus(PlayerState.instance.getLuckyBonus() - 990);
                    // 100,000 is added to the getEvasion value and stored through setIntellect.
                    // Example: 1,000 gems drop to 10.
                    PlayerState.instance.setIntellect(PlayerState.instance.getEvasion() + 100000L);
                    shopFragment.updateCurrencyLabels();
                }
            }
            break;
        }
    }
}
