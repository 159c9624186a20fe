/*
 * Handles dialog confirmations for item actions, chosen by kind. Kind 0 closes the battle field
 * activity, kind 1 buys gem item 23 in the medal shop, and any other kind consumes one unit of an
 * inventory item. Medals are read and written through the player's skill points. Both item cases
 * change PlayerState.instance.items directly, where an empty slot is null.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.GemItem;
import app.equipment.Item;
import app.util.CollectionUtils;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MedalShopActivity;

/**
 * Reusable click handler for item-related dialogs. Uses typed dispatch via kind code.
 */
public final class ItemDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                BattleFieldActivity activity = (BattleFieldActivity) target;
                activity.finish();
                break;
            }
            case 1: {
                // MedalShopActivity: buy item 23 for 800 medals
                MedalShopActivity activity = (MedalShopActivity) target;
                Toast toast;
                // A balance of 799 ends with the "Not enough medal" toast; 800 or more goes on to
                // the purchase.
                if (PlayerState.instance.getSkillPoints() < 800) {
                    toast = Toast.makeText(activity, "Not enough medal", Toast.LENGTH_SHORT);
                } else {
                    // A result of -1 leads to the "Not enough inventory" toast below. Otherwise
                    // invPos is the slot that receives a new gem when none is held yet.
                    int invPos = CollectionUtils.indexOf(PlayerState.instance.items, new ItemFilter(0));
                    if (invPos != -1) {
                        Item itemGem = null;
                        // Null slots are skipped, and the first item with code 23 is the stack
                        // that grows.
                        for (Item item : PlayerState.instance.items) {
                            if (item != null && item.getCode() == 23) {
                                itemGem = item;
                                break;
                            }
                        }
                        if (itemGem != null) {
                            int index = PlayerState.instance.items.indexOf(itemGem);
                            // Starting from 1000 medals, the balance drops to 200, the label reads
                            // "My medal 200", and the existing stack count goes up by one.
                            PlayerState.instance.setSkillPoints(PlayerState.instance.getSkillPoints() - 800);
                            activity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                            itemGem.setCount(itemGem.getCount() + 1);
                            // Returning here skips toast.show at the end, so a successful purchase
                            // shows no message.
                            return;
                        }
                        PlayerState.instance.setSkillPoints(PlayerState.instance.getSkillPoints() - 800);
                        // The new gem replaces whatever the filtered slot held.
                        PlayerState.instance.items.set(invPos, new GemItem(23));
                        activity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                        return;
                    }
                    toast = Toast.makeText(activity, "Not enough inventory", Toast.LENGTH_SHORT);
                }
                toast.show();
                break;
            }
            default: {
                // InventoryActivity: use up one of the item
                Item item = (Item) target;
                // The static current activity must be the inventory screen, or this cast fails.
                InventoryActivity inv = (InventoryActivity) GameActivity.instance;
                int n = PlayerState.instance.items.indexOf(item);
                // A stack of 3 becomes 2. A count of 1 or less empties the slot by setting it to
                // null, which leaves the positions of other items unchanged.
                if (item.getCount() > 1) {
                    item.setCount(item.getCount() - 1);
                } else {
                    // The item must be in the list, since set with index -1 throws
                    // IndexOutOfBoundsException.
                    PlayerState.instance.items.set(n, null);
                }
                inv.gridAdapter.notifyDataSetChanged();
                // The player state's init runs only after the list has changed and the grid has
                // been told to redraw.
                PlayerState.instance.init(false);
                break;
            }
        }
    }
}
