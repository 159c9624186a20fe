/*
 * Reads the unit count typed into the dialog and works out its gold price. It calls the activity's
 * purchase method only when the balance from getEnergyValue covers that price; otherwise it shows
 * a not-enough-gold toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

// OK button of the shop purchase dialog; each unit costs 100,000 gold
public final class BuyGoldClickListener implements DialogInterface.OnClickListener {

    public final Shop1Activity activity;
    public final EditText amountInput;

    public BuyGoldClickListener(Shop1Activity activity, EditText amountInput) {
        this.activity = activity;
        this.amountInput = amountInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String amountStr = this.amountInput.getText().toString();
        // Empty input does nothing: no purchase and no message.
        if (!TextUtils.isEmpty(amountStr)) {
            Shop1Activity activity = this.activity;
            int wonAmount = Integer.parseInt(amountStr);
            long energyValue = PlayerState.instance.getEnergyValue();
            // The long multiply keeps large counts exact. For example, 50000 units gives
            // 5,000,000,000, which is past the int range.
            long goldCost = 100000L * wonAmount;
            // Equal amounts pass. For example, 3 units need 300000, so a balance of 300000 buys
            // and 299999 gets the toast.
            if (energyValue >= goldCost) {
                this.activity.purchaseGold(wonAmount, goldCost, 11L);
            } else {
                Toast.makeText(activity, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
