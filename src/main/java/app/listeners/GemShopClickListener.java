/*
 * Shop button handler that requires at least 490 gems and then asks for confirmation, passing the
 * fragment to PurchaseUpdateDialogListener in mode 0 to carry out the purchase once OK is pressed.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;

public final class GemShopClickListener implements View.OnClickListener {
    public final ShopFragment owner;

    public GemShopClickListener(ShopFragment shopFragment) {
        owner = shopFragment;
    }

    @Override
    public void onClick(View view) {
        ShopFragment owner = this.owner;
        // Below the threshold the toast is shown and no dialog opens.
        if (PlayerState.instance.getLuckyBonus() < 490) {
            Toast.makeText(owner.requireContext(), R.string.not_enough_gem, 0).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireContext());
            builder.setTitle(R.string.shop2);
            builder.setMessage(R.string.are_you_sure);
            builder.setPositiveButton(R.string.ok, new PurchaseUpdateDialogListener(0, owner));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
