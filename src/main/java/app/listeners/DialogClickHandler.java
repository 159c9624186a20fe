/*
 * Handles the positive button of three dialogs, chosen by type: buying an amount in Shop1Activity,
 * exchanging medals in MedalShopActivity, and, for any other type, opening a delete confirmation
 * for an inventory item. Target and view are cast per type, so the constructor arguments must
 * match the type passed or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MedalShopActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.SocketableItem;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object target;
    public final KeyEvent.Callback view;
    /**
     * 1 selects the Shop1 purchase and 0 the medal exchange; any other value takes the delete
     * path, where target is a SocketableItem and view an InventoryActivity.
     */
    public final int type;

    public DialogClickHandler(Object obj, KeyEvent.Callback v, int type) {
        this.type = type;
        this.target = obj;
        this.view = v;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 1: {
                Shop1Activity container = (Shop1Activity) target;
                EditText v = (EditText) view;

                String str = v.getText().toString();
                if (TextUtils.isEmpty(str)) break;
                // Text that is not a plain integer, or a number beyond int range, makes parseInt
                // throw NumberFormatException, which this handler does not catch.
                int amount = Integer.parseInt(str);
                if (amount <= 0) break;

                long gold = PlayerState.instance.getEnergyValue();
                // The price is 10000 per unit, computed in long: amount 3 gives 30000, and with an
                // energy value of 25000 the toast is shown and buy is not called.
                long price = 10000L * amount;
                if (gold < price) {
                    Toast.makeText(container, R.string.not_enough_gold, 0).show();
                } else {
                    container.buy(amount, price, 20L);
                }
                break;
            }
            case 0: {
                MedalShopActivity container = (MedalShopActivity) target;
                EditText v = (EditText) view;

                String str = v.getText().toString();
                if (TextUtils.isEmpty(str)) break;
                int amount = Integer.parseInt(str);
                if (amount <= 0) break;

                // Example: 5 medals and amount 2 leave 3 medals, and the energy value plus 40000
                // is stored through setWisdom.
                if (PlayerState.instance.getSkillPoints() < amount) {
                    Toast.makeText(container, "Not enough medal", 0).show();
                } else {
                    int newSkillPoints = PlayerState.instance.getSkillPoints() - amount;
                    PlayerState.instance.setSkillPoints(newSkillPoints);
                    long newWisdom = PlayerState.instance.getEnergyValue() + 20000L * amount;
                    PlayerState.instance.setWisdom(newWisdom);

                    container.medalText.setText(new StringBuilder().append("My medal ")
                            .append(PlayerState.instance.getSkillPoints()).toString());
                }
                break;
            }
            default: {
                SocketableItem item = (SocketableItem) target;
                InventoryActivity container = (InventoryActivity) view;

                // The actual removal is left to DialogActionListener, type 2, and runs only if the
                // user presses OK; Cancel has no listener, so the dialog just closes.
                DialogInterface.OnClickListener deleteAction = new DialogActionListener(item, container, 2);
                // The confirmation is built on GameActivity.instance rather than on the inventory
                // activity passed in view.
                new AlertDialog.Builder(GameActivity.instance)
                        .setTitle(R.string.delete)
                        .setMessage(R.string.are_you_sure)
                        .setPositiveButton(R.string.ok, deleteAction)
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }
}
