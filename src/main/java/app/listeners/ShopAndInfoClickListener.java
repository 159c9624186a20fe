/*
 * Dialog listener with two actions chosen by kind. Kind 0 buys one medal item (id 13) in the medal
 * shop for 800 points read through getSkillPoints, stacking onto an existing one or filling a free
 * slot. Any other kind spends one stat point on the MyInfo screen and raises guildRank by one. The
 * target activity must match the kind.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.util.CollectionUtils;
import app.equipment.GemItem;
import app.equipment.Item;
import app.support.SlotPredicate;
import com.telvero.colosseum2.MedalShopActivity;
import com.telvero.colosseum2.MyInfoActivity;

import java.util.Iterator;

public final class ShopAndInfoClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GameActivity target;

    @Override
    public final void onClick(DialogInterface v, int which) {
        switch (kind) {
            case 0:
                MedalShopActivity activity = (MedalShopActivity) target;
                int emptySlot;
                String message;
                // Exactly 800 is enough; 799 shows "Not enough medal".
                if (PlayerState.instance.getSkillPoints() < 800) {
                    message = "Not enough medal";
                } else {
                    // A slot matched by SlotPredicate(1) is required even when an existing stack
                    // will absorb the purchase, so a full inventory blocks buying.
                    emptySlot = CollectionUtils.indexOfFirst(PlayerState.instance.items, new SlotPredicate(1));
                    if (emptySlot != -1) {
                        // Look for a medal item (id 13) that can be stacked
                        Iterator iterator = PlayerState.instance.items.iterator();
                        Object found;
                        // Yields the first item with id 13, or null when the iterator runs out;
                        // null slots are skipped.
                        while(true) {
                            if (iterator.hasNext()) {
                                Object element = iterator.next();
                                Item item = (Item)element;
                                boolean matches = false;
                                if(item != null) {
                                    if (item.getId() == 13) {
                                        matches = true;
                                    }
                                }

                                if (!matches) {
                                    continue;
                                }

                                found = element;
                                break;
                            }

                            found = null;
                            break;
                        }

                        Item medalItem = (Item)found;
                        if (medalItem == null) {
                            // With no stack, 800 points are taken and a new GemItem(13) goes into
                            // the slot found above, so 1000 points leave 200.
                            PlayerState.instance.setSkillPoints(PlayerState.instance.getSkillPoints() - 800);
                            PlayerState.instance.items.set(emptySlot, new GemItem(13));
                            activity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                            return;
                        }

                        PlayerState.instance.items.indexOf(medalItem);
                        // With a stack, points are taken and the count rises by one (2 becomes 3)
                        // without using the free slot.
                        PlayerState.instance.setSkillPoints(PlayerState.instance.getSkillPoints() - 800);
                        activity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                        medalItem.setCount(medalItem.getCount() + 1L);
                        return;
                    }

                    message = "Not enough inventory";
                }

                // Both failure messages end here as a short toast; 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, message, 0).show();
                break;
            default:
                MyInfoActivity activity2 = (MyInfoActivity) target;

                PlayerState playerState = PlayerState.instance;
                int val = playerState.statPoints;
                // With no points left, nothing changes and the screen is not refreshed.
                if (val > 0) {
                    playerState.setStatPoints(val - 1);
                    // guildRank is raised directly on the shared instance, while statPoints goes
                    // through its setter.
                    PlayerState.instance.guildRank++;
                    activity2.refreshStats();
                }
                break;
        }
    }

    public ShopAndInfoClickListener(GameActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
