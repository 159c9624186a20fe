/*
 * Dialog button handler with two modes. Mode 0 confirms the stat reset sold in the shop fragment,
 * moving every bonus point back into free stat points and then refreshing the fragment's currency
 * labels. Any other mode closes the current time boss screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.TimeBossActivity;

public final class GemPurchaseDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public GemPurchaseDialogListener(int i, Object object) {
        mode = i;
        target = object;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        switch (mode) {
            case 0:
                ShopFragment shopFragment = (ShopFragment) target;
                // The 990-gem threshold is checked again on confirmation, matching the check made
                // before MultiActionClickListener3 showed this dialog; below it only a toast
                // appears.
                if (PlayerState.instance.getLuckyBonus() < 990) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, 0).show();
                    return;
                }
                // All five bonus fields are summed into free points before they are zeroed; e.g.
                // bonuses 2, 1, 0, 3 and 4 with 10 free points give 20. Zeroing first would lose
                // those points.
                PlayerState.instance.setStatPoints(PlayerState.instance.rankBonus + PlayerState.instance.guildRank + PlayerState.instance.titleLevel + PlayerState.instance.luckBonus + PlayerState.instance.charmBonus + PlayerState.instance.statPoints);
                PlayerState.instance.rankBonus = 0;
                PlayerState.instance.guildRank = 0;
                PlayerState.instance.titleLevel = 0;
                PlayerState.instance.luckBonus = 0;
                PlayerState.instance.charmBonus = 0;
                PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 990);
                // Refreshes the fragment's currency display after the player state changed.
                shopFragment.updateCurrencyLabels();
                return;
            default:
                // The target is the time boss screen's socket listener; the screen that showed the
                // score dialog is the current activity.
                ((TimeBossActivity) GameActivity.instance).finish();
                return;
        }
    }
}
