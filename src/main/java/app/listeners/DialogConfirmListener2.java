/*
 * Handles the OK button of a numeric-entry dialog whose host depends on kind. Kind 0 moves points
 * on MyInfoActivity. Every other kind buys a quantity in Shop1Activity at 100,000 per unit. Both
 * branches ignore empty input and read player values from the shared PlayerState singleton.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

public final class DialogConfirmListener2 implements DialogInterface.OnClickListener {

    public final GameActivity host;
    public final EditText input;
    /**
     * Chooses the branch and the expected host type: host must be a MyInfoActivity for 0 and a
     * Shop1Activity otherwise, or the cast fails.
     */
    public final int kind;

    public DialogConfirmListener2(GameActivity activity, EditText editor, int kind) {
        this.host = activity;
        this.input = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MyInfoActivity activity = (MyInfoActivity) host;
                EditText view = input;
                String text = view.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Text is parsed with Integer.parseInt, so the field is expected to hold only
                    // digits.
                    int requested = Integer.parseInt(text);
                    // Example: with getEnergy() at 10 and 4 requested, getIntellect() + 4 is
                    // stored through setAgility and energy drops to 6. Then init(false) and
                    // refreshStats redraw the values. A request above 10 changes nothing.
                    if (PlayerState.instance.getEnergy() >= (long) requested) {
                        PlayerState.instance.setAgility(
                                PlayerState.instance.getIntellect() + (long) requested);
                        PlayerState.instance.setEnergy(
                                PlayerState.instance.getEnergy() - (long) requested);
                        PlayerState.instance.init(false);
                        activity.refreshStats();
                    }
                }
                break;
            default:
                Shop1Activity shop = (Shop1Activity) host;
                EditText amountInput = input;
                String amountStr = amountInput.getText().toString();
                if (!TextUtils.isEmpty(amountStr)) {
                    int amount2 = Integer.parseInt(amountStr);
                    long gold = PlayerState.instance.getEnergyValue();
                    // Example: 3 units cost 300,000. The purchase goes ahead only when
                    // getEnergyValue() is at least that, and it passes 31 as the last argument.
                    long price = 100000 * amount2;
                    if (gold < price) {
                        Toast.makeText(shop, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
                    } else {
                        shop.purchase(amount2, price, 31L);
                    }
                }
                break;
        }
    }
}
