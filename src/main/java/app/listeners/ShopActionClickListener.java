/*
 * Click handler with three modes: back press on the first shop screen, a gem purchase in the shop
 * fragment, and back press on the second world boss lobby. The purchase path needs an inventory
 * slot found by ItemFilter(1) and at least 1990 gems. It then confirms through a dialog whose OK
 * button runs GemPaymentClickListener with the fragment and that slot.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import app.util.CollectionUtils;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;

import app.filters.ItemFilter;

public final class ShopActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ShopActionClickListener(int mode, Object object) {
        this.mode = mode;
        target = object;
    }

    @Override
    public void onClick(View view) {
        switch(mode) {
            case 0:
                Shop1Activity shop1Activity = (Shop1Activity) target;
                shop1Activity.onBackPressed();
                return;
            case 1:
                ShopFragment shopFragment = (ShopFragment) target;
                // findIndex returns -1 when no item passes the filter; the index found now is what
                // the confirmation later acts on.
                int index = CollectionUtils.findIndex(PlayerState.instance.items, new ItemFilter(1));
                if (index == -1) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_inventory, 0).show();
                    return;
                } else if (PlayerState.instance.getLuckyBonus() < 1990) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, 0).show();
                    return;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment.requireContext());
                    builder.setTitle(R.string.shop2);
                    builder.setMessage(R.string.are_you_sure);
                    // The slot index is captured when the dialog is built, not looked up again on
                    // OK.
                    builder.setPositiveButton(R.string.ok, new GemPaymentClickListener(shopFragment, index));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    return;
                }
            default:
                WorldBoss2LobbyActivity worldBoss2LobbyActivity = (WorldBoss2LobbyActivity) target;
                worldBoss2LobbyActivity.onBackPressed();
                return;
        }
    }
}
