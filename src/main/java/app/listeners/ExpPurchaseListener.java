package app.listeners;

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
            Toast.makeText(owner.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
        } else {
            s9.f_2 request = MyApplication.getApiService()
                .logShop(new LogShopModel("exp1_1", 1,
                        PlayerState.instance.getEnergyValue(),
                        PlayerState.instance.getLuckyBonus()))
                .e(aa.a_2.b);
            h9.m_2 mainThread = g9.b_2.a();
            h9.n_2 observable = new s9.e_2<>(request, mainThread);
            o9.b_2 observer = new o9.b_2<>(new RaidFilter(2));
            observable.a(observer);
            MyApplication.getMessageBuffer().a(observer);
            PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 100);
            long maxIntellect = PlayerState.instance.getEvasion();
            PlayerState.instance.setIntellect(maxIntellect + 8000L);
            owner.refreshCurrency();
        }
    }
}
