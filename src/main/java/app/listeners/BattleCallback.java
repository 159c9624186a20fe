/*
 * Handles two unrelated callbacks chosen by kind. Kind 0 heals a raid participant named in a
 * result list, and any other kind resets a world boss activity to a new floor. The class also acts
 * as an item matcher over billing product details. The owner is cast to RaidActivity,
 * WorldBossActivity or ShopFragment2 depending on the method and kind, so callers must pair kind
 * and owner to match.
 */
package app.listeners;

import android.widget.TextView;

import app.battle2.BaseStats;
import app.battle2.PlayerState;
import app.util.Callback;
import app.util.ItemMatcher;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.Iterator;
import java.util.List;

public final class BattleCallback implements Callback,ItemMatcher
{
    public final int kind;
    public final Object owner;

    @Override
    public final void onResult(Object result)
    {
        switch (kind)
        {
            case 0:
                RaidActivity  activity = (RaidActivity) owner;
                List list = (List) result;
                int raidFlag = RaidActivity.RAID_FLAG;

                // Element 1 of the result list holds the nickname to heal; element 0 is not read
                // in this branch.
                String nickname = list.get(1).toString();

                // Takes the first participant whose nickname matches, so a later duplicate in the
                // list is not healed.
                Object found = null;
                Iterator iterator = activity.items.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    if (((BattleFieldModel)element).getNickname().equals(nickname)) {
                        found = element;
                        break;
                    }
                }

                BaseStats baseStats2 = (BattleFieldModel) found;
                if (baseStats2 != null) {
                    // Heals by 1000 and clamps to the maximum: hp 9500 of 10000 rises to 10500 and
                    // is cut back to 10000.
                    baseStats2.setHpNow(baseStats2.getHpNow()+ 1000L);
                    if (baseStats2.getHpNow() > baseStats2.getHpMax()) {
                        baseStats2.setHpNow(baseStats2.getHpMax());
                    }

                    activity.adapter.notifyItemChanged(activity.items.indexOf(baseStats2));
                } else if (nickname.equals(PlayerState.instance.nickname)) {
                    BaseStats player = PlayerState.instance;
                    player.setHpNow(player.getHpNow()+ 1000L);
                    if (PlayerState.instance.getHpNow() >PlayerState.instance.getHpMax()) {
                        BaseStats healed = PlayerState.instance;
                        healed.setHpNow(healed.getHpMax());
                    }

                    // The player has no row in the adapter's list, so the HP bar is refreshed
                    // instead of a list item.
                    activity.updateHpBar();
                }

                break;

            default:
                WorldBossActivity activity1 = (WorldBossActivity) owner;
                List values = (List) result;
                int zeroValue = WorldBossActivity.ZERO_VALUE;
                // Element 0 must be an Integer floor. It is removed, which leaves the caller's
                // list holding only the values after it.
                int floor = (Integer) values.get(0);
                values.remove(0);

                activity1.currentFloor = floor;
                // The size is read, the list cleared and the removal reported inside one uiLock
                // block, so the reported count (for example 7 rows from position 0) matches what
                // was cleared.
                synchronized(activity1.uiLock) {
                    int size = activity1.userList.size();
                    activity1.userList.clear();
                    activity1.adapter.notifyItemRangeRemoved(0, size);
                }

                activity1.isDungeonActive = false;
                activity1.pocoringActive = false;
                activity1.refreshButtons();
        }
    }

    public BattleCallback(int kind, Object owner) {
        this.kind= kind;
        this.owner = owner;
    }

    @Override
    public final boolean matches(Object element) {
        ShopFragment2 activity = (ShopFragment2) owner;
        com.android.billingclient.api.ProductDetails purchase = (com.android.billingclient.api.ProductDetails) element;
        TextView progressView = ShopFragment2.progressView;

        // True only for the product whose ID equals this fixed string, but the owner cast still
        // requires a ShopFragment2 owner.
        return purchase.getProductId().equals("com.telvero.colosseum2r.gem3");
    }
}
