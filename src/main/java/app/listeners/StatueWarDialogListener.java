package app.listeners;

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
    public final int kind;
    public final Object owner;

    public StatueWarDialogListener(int k, Object o) { kind = k; owner = o; }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity)owner;
                Intent intent = null;
                switch (which) {
                    case (0): {
                        synchronized (activity.clickLock) {
                            if (System.currentTimeMillis() < activity.lastClickTime + 10000L) {
                                Toast.makeText(activity, "Delay 10s...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            activity.lastClickTime = System.currentTimeMillis();
                        }
                        DateTime date1 = new DateTime(PlayerState.instance.lastSync);
                        DateTime localeDate = new DateTime(date1.P().a(), date1.z().a(), date1.u().a(), DateTimeZone.v, 0);
                        if (PlayerState.instance.changeDate != null && !PlayerState.instance.changeDate.e(localeDate)) {
                            Toast.makeText(activity, R.string.can_not_more, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            intent = new Intent(activity, StatueWarActivity.class);
                            intent.putExtra("port", 17844);
                        }
                    }
                    break;

                    case (1): {
                        synchronized (activity.clickLock) {
                            if (System.currentTimeMillis() < activity.lastClickTime + 10000) {
                                Toast.makeText(activity, (CharSequence)"Delay 10s...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            activity.lastClickTime = System.currentTimeMillis();
                        }
                        DateTime date1 = new DateTime(PlayerState.instance.lastSync);
                        DateTime localeDate = new DateTime(date1.P().a(), date1.z().a(), date1.u().a(), DateTimeZone.v, 0);
                        if (PlayerState.instance.changeDate != null && !PlayerState.instance.changeDate.e(localeDate)) {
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
                g2.c_2.b_2.a_2 productBuilder = new g2.c_2.b_2.a_2();
                productBuilder.b(shopFragment2.vipDetails);
                arrayList.add(productBuilder.a());
                g2.c_2.a_2 paramsBuilder = new g2.c_2.a_2();
                paramsBuilder.b(arrayList);
                g2.c_2 params = paramsBuilder.a();
                g2.d_2 billingResult = shopFragment2.billingClient.x(shopFragment2.T(), params);
                if (billingResult.a == 0) {
                    ShopFragment2.progressView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(shopFragment2.T(), billingResult.a + "", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default: {
                ShopFragment shopFragment = (ShopFragment)owner;
                if (PlayerState.instance.getLuckyBonus() < 990) {
                    Toast.makeText(shopFragment.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    s9.f_2 request = MyApplication.getApiService().logShop(new LogShopModel("exp3_1", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    h9.n_2 observable = new s9.e_2<>(request, mainThread);
                    TitleFilter filter = new TitleFilter(2);
                    o9.b_2 observer = new o9.b_2<>(filter);
                    observable.a(observer);
                    MyApplication.getMessageBuffer().a(observer);
                    PlayerState.instance.setLuckyBonus(PlayerState.instance.getLuckyBonus() - 990);
                    PlayerState.instance.setIntellect(PlayerState.instance.getEvasion() + 100000L);
                    shopFragment.updateCurrencyLabels();
                }
            }
            break;
        }
    }
}
