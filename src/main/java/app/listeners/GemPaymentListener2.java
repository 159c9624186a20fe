package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.Protection;
import app.dialog.EffectFactoryA;
import app.util.CollectionUtils;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

public final class GemPaymentListener2 implements DialogInterface.OnClickListener {
    public final ShopFragment owner;
    public final int slot;
    public GemPaymentListener2(ShopFragment owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (PlayerState.instance.getLuckyBonus() < 1990) {
            Toast.makeText(owner.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
        } else {
            s9.f_2 request = MyApplication.getApiService().logShop(new LogShopModel("protection", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                    .e(aa.a_2.b);
            h9.m_2 mainThread = g9.b_2.a();
            h9.n_2 observable = new s9.e_2<>(request, mainThread);
            o9.b_2 observer = new o9.b_2<>(new ActionDispatcher(4));
            observable.a(observer);
            MyApplication.getMessageBuffer().a(observer);
            Item item = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new EffectFactoryA(6));
            if (item != null) {
                PlayerState.instance.items.indexOf(item);
                PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
                owner.refreshCurrency();
                item.setCount(item.getCount() + 1L);
            } else {
                PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
                owner.refreshCurrency();
                PlayerState.instance.items.set(slot, new Protection(1L));
            }

            Toast.makeText(owner.V(), "Pay succeed", Toast.LENGTH_SHORT).show();
        }
    }
}
