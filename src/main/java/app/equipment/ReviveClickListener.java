/*
 * Click handler for a confirmation dialog. It adds 2160 to a RaidHardEquip count and caps the
 * result at 12000, consuming one unit of the first inventory item that AchievementTabHelper(3)
 * matches. If the count is already 12000 or more, it shows "MAX" and nothing changes. If no
 * matching item exists, it shows R.string.no_sos. Both messages share the single show() call at
 * the end, while the success path returns early without a toast.
 */
package app.equipment;

import app.listeners.AchievementTabHelper;
import app.battle2.PlayerState;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import app.util.CollectionUtils;

public final class ReviveClickListener implements DialogInterface.OnClickListener {
    public final InventoryActivity activity;
    public final RaidHardEquip item;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Toast makeText;
        if (this.item.getCount() >= 12000) {
            makeText = Toast.makeText(this.activity, "MAX", 0);
        } else {
            Item item = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new AchievementTabHelper(3));
            if (item != null) {
                RaidHardEquip raidHardEquip = this.item;
                // Example: a count of 10500 becomes 12660 and is then capped at 12000, while 9000
                // becomes 11160 and is left as is.
                raidHardEquip.setCount(raidHardEquip.getCount() + 2160);
                if (this.item.getCount() >= 12000) {
                    this.item.setCount(12000L);
                }
                // A stack of more than one loses one unit; a last unit is removed by nulling its
                // inventory slot.
                if (item.getCount() > 1) {
                    item.setCount(item.getCount() - 1);
                } else {
                    PlayerState.instance.items.set(PlayerState.instance.items.indexOf(item), null);
                }
                this.activity.gridAdapter.notifyDataSetChanged();
                return;
            }
            makeText = Toast.makeText(this.activity, R.string.no_sos, 0);
        }
        makeText.show();
    }

    public ReviveClickListener(RaidHardEquip raidHardEquip, InventoryActivity inventoryActivity) {
        this.item = raidHardEquip;
        this.activity = inventoryActivity;
    }
}
