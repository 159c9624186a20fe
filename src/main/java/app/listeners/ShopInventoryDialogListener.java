/*
 * Handles two dialogs, chosen by kind, with view meaning different things in each. For 0 it is the
 * quantity EditText of a bulk gold purchase. For any other value it is the inventory screen, and
 * owner is the item to equip or unequip.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.RaidHardEquip;
import app.equipment.SocketableItem;
import app.handlers.ErrorCallback;
import app.util.CollectionUtils;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

// Bulk gold purchase and equipping an inventory item.
public final class ShopInventoryDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final KeyEvent.Callback view;
    public final int kind;

    /**
     * The argument order differs from the other listeners: owner, view, then kind.
     */
    public ShopInventoryDialogListener(Object o, KeyEvent.Callback v, int k) { kind = k; owner = o; view = v; }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Shop1Activity shop1Activity = (Shop1Activity)owner;
                String num = ((EditText)view).getText().toString();
                // Empty input does nothing; non-empty text that is not an int makes parseInt
                // throw.
                if (!TextUtils.isEmpty(num)) {
                    int count = Integer.parseInt(num);
                    // The price is 1,000,000 per unit, computed as a long so large counts do not
                    // overflow int: 3 units cost 3,000,000.
                    if (PlayerState.instance.getEnergyValue() < count*1000000L) {
                        Toast.makeText(shop1Activity, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
                    } else {
                        shop1Activity.buyItem(count, count*1000000L, 32L);
                    }
                }
            }
            break;
            default: {
                SocketableItem baseSocketItem = (RaidHardEquip)owner;
                InventoryActivity inventoryActivity = (InventoryActivity)view;
                // Looks up another item in the player's list using ErrorCallback with the selected
                // item; if one is found, it is unequipped before the selected item is toggled.
                Item item = (Item)CollectionUtils.find(PlayerState.instance.items, new ErrorCallback(7, baseSocketItem));
                if (item != null) {
                    PlayerState.instance.items.indexOf(item);
                }
                SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
                if (item != null) {
                    ((SocketableItem)item).equipped = false;
                }
                // Because this is a toggle, choosing an equipped item again takes it off.
                baseSocketItem.equipped = !baseSocketItem.equipped;
                // Stats are rebuilt from the new equip flags before the grid redraws.
                PlayerState.instance.init(false);
                inventoryActivity.gridAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
