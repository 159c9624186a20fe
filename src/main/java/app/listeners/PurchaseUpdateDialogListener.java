package app.listeners;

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
                if (PlayerState.instance.getLuckyBonus() < 490) {
                    Toast.makeText(shopFragment1.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    s9.f_2 request = MyApplication.getApiService().logShop(new LogShopModel("gold2_2", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    h9.n_2 observable = new s9.e_2<>(request, mainThread);
                    TypeFilter filter = new TypeFilter(5);
                    o9.b_2 observer = new o9.b_2<>(filter);
                    observable.a(observer);
                    MyApplication.getMessageBuffer().a(observer);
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
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.telvero.colosseum2")));
                } catch (ActivityNotFoundException e) {
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.telvero.colosseum2")));
                }
                splashActivity.finish();
            }
            break;
        }
    }
}
