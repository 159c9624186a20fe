package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import com.telvero.colosseum2.MailBoxActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;

// Back buttons and the confirmation for the large gem purchase.
public final class ShopClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ShopClickListener2(int k, Object o) { kind = k; owner = o; }

    @Override public void onClick(View view) {
        switch (kind) {
            case 0: {
                ((MailBoxActivity)owner).onBackPressed();
            }
            break;
            case 1: {
                ((MyInfoActivity)owner).onBackPressed();
            }
            break;
            default: {
                ShopFragment shopFragment = (ShopFragment)owner;
                if (PlayerState.instance.getLuckyBonus() < 990) {
                    Toast.makeText(shopFragment.V(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment.V());
                    builder.h(R.string.shop2);
                    builder.c(R.string.are_you_sure);
                    builder.g(R.string.ok, new GoldPurchaseClickListener(shopFragment));
                    builder.e(R.string.cancel, null);
                    builder.j();
                }
            }
            break;
        }
    }
}
