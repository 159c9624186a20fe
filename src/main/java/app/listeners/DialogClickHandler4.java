package app.listeners;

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
                ((BattleFieldActivity.ResultHandler)owner).outer.finish();
            }
            break;
            default: {
                ShopFragment shopFragment = (ShopFragment)owner;
                if (PlayerState.instance.getLuckyBonus() < 100) {
                    Toast.makeText(shopFragment.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    s9.f_2 request = MyApplication.getApiService().logShop(new LogShopModel("gold1_2", 1, PlayerState.instance.getEnergyValue(), PlayerState.instance.getLuckyBonus()))
                            .e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    h9.n_2 observable = new s9.e_2<>(request, mainThread);
                    CollectionMapper mapper = new CollectionMapper(7);
                    o9.b_2 observer = new o9.b_2<>(mapper);
                    observable.a(observer);
                    MyApplication.getMessageBuffer().a(observer);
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
