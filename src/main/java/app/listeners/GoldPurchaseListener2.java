/*
 * Buys the quantity typed into the dialog's field at 10,000 per unit. The total is checked against
 * getEnergyValue before it is handed to Shop1Activity.purchase. Empty input does nothing.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

public final class GoldPurchaseListener2 implements DialogInterface.OnClickListener {
    public final Shop1Activity activity;
    public final EditText input;
    public GoldPurchaseListener2(Shop1Activity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Shop1Activity shop = this.activity;
        EditText amountInput = this.input;
        String amountStr = amountInput.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            // Integer.parseInt expects the field to hold only digits.
            int purchaseAmount = Integer.parseInt(amountStr);
            long currentEnergy = PlayerState.instance.getEnergyValue();
            // Example: 7 units cost 70,000. With a balance of 65,000 the toast appears; with
            // 70,000 or more, purchase(7, 70000, 30) is called.
            long totalPrice = purchaseAmount * 10000;
            if (currentEnergy < totalPrice) {
                Toast.makeText(shop, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            } else {
                shop.purchase(purchaseAmount, totalPrice, 30L);
            }
        }
    }
}
