/*
 * Runs when the reset dialog is confirmed. It checks the balance read by getLuckyBonus, moves four
 * stat values into energy, and sets strength, agility and vitality to 1. It then calls init(true),
 * stores the balance minus 390 through setCharmBonus and refreshes the shop's currency labels.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;

// Stat reset for 390 gems: allocated points go back to the pool and the stats return to 1
public final class GemPurchaseClickListener implements DialogInterface.OnClickListener {

    public final ShopFragment owner;

    public GemPurchaseClickListener(ShopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A balance of exactly 390 passes; anything lower stops with a toast and changes nothing.
        if (PlayerState.instance.getLuckyBonus() < 390) {
            Toast.makeText(owner.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: strength 10, intellect 5, getExpToNext 8 and energy 2 add up to 25, so energy
        // is set to 22.
        long guaranteedBaseBonus = (PlayerState.instance.getStrength() + PlayerState.instance.getIntellect() + PlayerState.instance.getExpToNext() + PlayerState.instance.getEnergy()) - 3;
        PlayerState.instance.setEnergy(guaranteedBaseBonus);
        PlayerState.instance.setStrength(1L);
        PlayerState.instance.setAgility(1L);
        PlayerState.instance.setVitality(1L);
        // init(true) runs after all the stat setters, so it sees the reset values.
        PlayerState.instance.init(true);
        PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 390);
        owner.updateCurrencyLabels();
    }
}
