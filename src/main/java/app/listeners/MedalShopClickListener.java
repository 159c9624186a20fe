/*
 * Dialog button handler for a GameActivity host with two roles picked by the action code. The
 * non-zero path clears the disconnected flag, submits the character with null arguments and closes
 * the activity on the UI thread. The zero path checks medals and inventory, then either places a
 * new GemItem 33 in the slot found by ItemFilter(0) or adds one to an existing stack, deducting
 * 800 medals and updating the medal label; failures are toasted.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.base.ActivityCloser;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.GemItem;
import app.equipment.Item;
import app.util.CollectionUtils;
import com.telvero.colosseum2.MedalShopActivity;

public final class MedalShopClickListener implements DialogInterface.OnClickListener {

    // 0: buy item 33 for 800 medals; any other value: reset after a disconnect
    public final int action;
    public final GameActivity host;

    public MedalShopClickListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.host = gameActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String str;
        if (this.action != 0) {
            final Activity activity = this.host;
            // The disconnected flag is static, so clearing it here affects every GameActivity.
            GameActivity.networkDisconnected = false;
            PlayerState playerState = PlayerState.instance;
            // PlayerState.instance may be null here, in which case submission is skipped and the
            // activity still closes.
            if (playerState != null) {
                playerState.submitCharacter(null, null);
            }
            activity.runOnUiThread(new ActivityCloser());
            return;
        }
        MedalShopActivity medalShopActivity = (MedalShopActivity) this.host;
        // Medals are read through getSkillPoints; below 800 nothing changes and the Not enough
        // medal toast is shown.
        if (PlayerState.instance.getSkillPoints() < 800) {
            str = "Not enough medal";
        } else {
            int slot = CollectionUtils.findIndex(PlayerState.instance.items, new ItemFilter(0));
            // -1 means no slot passed ItemFilter(0); that case falls through to the Not enough
            // inventory toast.
            if (slot != -1) {
                // look for an existing stack of item 33
                Item item = null;
                int index = 0;
                // Linear scan for the first non-null item with id 33; null entries are skipped.
                while (true) {
                    if (index >= PlayerState.instance.items.size()) {
                        break;
                    }
                    Item candidate = (Item) PlayerState.instance.items.get(index);
                    if (candidate != null && candidate.getId() == 33) {
                        item = candidate;
                        break;
                    } else {
                        index++;
                    }
                }
                // No stack yet: deduct 800 and put a new GemItem(33) into the found slot, e.g.
                // 1000 medals leave 200.
                if (item == null) {
                    PlayerState playerState2 = PlayerState.instance;
                    playerState2.setSkillPoints(playerState2.getSkillPoints() - 800);
                    PlayerState.instance.items.set(slot, new GemItem(33));
                    medalShopActivity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                    return;
                }
                PlayerState.instance.items.indexOf(item);
                PlayerState playerState3 = PlayerState.instance;
                // With a stack, 800 is deducted and the stack count rises by one; the found slot
                // is left untouched.
                playerState3.setSkillPoints(playerState3.getSkillPoints() - 800);
                medalShopActivity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                item.setCount(item.getCount() + 1);
                return;
            }
            str = "Not enough inventory";
        }
        Toast.makeText(medalShopActivity, str, 0).show();
    }
}
