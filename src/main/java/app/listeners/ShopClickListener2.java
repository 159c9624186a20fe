/*
 * Handles three buttons, chosen by kind: 0 and 1 go back from the mailbox and profile screens, and
 * any other value asks for confirmation of a 990 gem shop purchase.
 */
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
                // Gems are only checked here, not spent; below 990 the confirmation dialog never
                // opens.
                if (PlayerState.instance.getLuckyBonus() < 990) {
                    Toast.makeText(shopFragment.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(shopFragment.requireContext());
                    builder.setTitle(R.string.shop2);
                    builder.setMessage(R.string.are_you_sure);
                    // The purchase itself is left to GoldPurchaseClickListener, which runs only if
                    // OK is pressed; cancel just closes the dialog.
                    builder.setPositiveButton(R.string.ok, new GoldPurchaseClickListener(shopFragment));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            }
            break;
        }
    }
}
