/*
 * Spends 10,000,000 of the balance read through getEnergyValue to set the player's tier to 5, or
 * toasts not_enough_gold when the balance is lower. After the write, the gold label is redrawn
 * from getEnergyValue with the activity's number format.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

public final class GoldExchangeListener implements DialogInterface.OnClickListener {
    public final Shop1Activity activity;
    public GoldExchangeListener(Shop1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Shop1Activity shopActivity = this.activity;
        long currentGold = PlayerState.instance.getEnergyValue();
        final long EXCHANGE_COST = 10_000_000L;
        if (currentGold < EXCHANGE_COST) {
            Toast.makeText(shopActivity, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
        } else {
            PlayerState.instance.setTier(5);
            // Example: 12,500,000 leaves 2,500,000 written through setWisdom. Exactly 10,000,000
            // is accepted and leaves 0.
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - EXCHANGE_COST);
            shopActivity.goldText.setText(shopActivity.getString(R.string.gold, shopActivity.numberFormat.format(PlayerState.instance.getEnergyValue())));
        }
    }
}
