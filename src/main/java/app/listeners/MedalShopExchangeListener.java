/*
 * Dialog button handler with two roles picked by the action code. The non-zero path spends one
 * stat point on a MyInfoActivity, raising PlayerState's charmBonus and refreshing the stats. The
 * zero path needs 1000 medals and a slot found by ItemFilter(0), then adds a Material(2) to that
 * slot or increments an existing stack found by AchievementTabHelper(0).
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.Material;
import app.util.CollectionUtils;
import com.telvero.colosseum2.MedalShopActivity;
import com.telvero.colosseum2.MyInfoActivity;

public final class MedalShopExchangeListener implements DialogInterface.OnClickListener {

    // 0: buy material 2 for 1000 medals; any other value: spend a stat point
    public final int action;
    public final GameActivity host;

    public MedalShopExchangeListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.host = gameActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String str;
        if (this.action != 0) {
            MyInfoActivity myInfoActivity = (MyInfoActivity) this.host;
            int value = MyInfoActivity.defaultValue;
            PlayerState playerState = PlayerState.instance;
            int statPoints = playerState.statPoints;
            // With zero stat points the click does nothing; each click moves exactly one point,
            // e.g. 3 points become 2 and charmBonus rises by 1.
            if (statPoints > 0) {
                playerState.setStatPoints(statPoints - 1);
                PlayerState.instance.charmBonus++;
                myInfoActivity.refreshStats();
            }
            return;
        }
        MedalShopActivity medalShopActivity = (MedalShopActivity) this.host;
        if (PlayerState.instance.getSkillPoints() < 1000) {
            str = "Not enough medal";
        } else {
            int slot = CollectionUtils.findIndex(PlayerState.instance.items, new ItemFilter(0));
            if (slot != -1) {
                // AchievementTabHelper(0) picks the existing stack to increment; null means none,
                // so a new Material(2L) goes into the found slot.
                Item item = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new AchievementTabHelper(0));
                if (item == null) {
                    PlayerState playerState2 = PlayerState.instance;
                    playerState2.setSkillPoints(playerState2.getSkillPoints() - 1000);
                    PlayerState.instance.items.set(slot, new Material(2L));
                    medalShopActivity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                    return;
                }
                PlayerState.instance.items.indexOf(item);
                PlayerState playerState3 = PlayerState.instance;
                // Medals drop by 1000 and the label is refreshed before the stack count is raised
                // by one.
                playerState3.setSkillPoints(playerState3.getSkillPoints() - 1000);
                medalShopActivity.medalText.setText("My medal " + PlayerState.instance.getSkillPoints());
                item.setCount(item.getCount() + 1);
                return;
            }
            str = "Not enough inventory";
        }
        Toast.makeText(medalShopActivity, str, 0).show();
    }
}
