/*
 * Sells one material for 1000 medals from the medal shop dialog. If the player already holds a
 * matching stack, its count rises by one. Otherwise the first slot matched by ItemMatcher2(1) is
 * replaced with a new Material(9). With fewer than 1000 medals, or with no such slot, a short
 * toast explains the refusal.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.dialog.ItemMatcher2;
import app.equipment.Item;
import app.equipment.Material;
import app.util.CollectionUtils;
import com.telvero.colosseum2.MedalShopActivity;

public final class MedalShopPurchaseListener
    implements android.content.DialogInterface.OnClickListener
{

    public MedalShopPurchaseListener(MedalShopActivity medalshopactivity)
    {
        activity = medalshopactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MedalShopActivity medalshopactivity = activity;
        String message;
        if (PlayerState.instance.getSkillPoints() < 1000)
        {
            message = "Not enough medal";
        } else
        {
            // The slot search runs before the stack search, so a player who owns the stack is
            // still refused when no slot matches ItemMatcher2(1).
            int index = CollectionUtils.indexOf(PlayerState.instance.items, new ItemMatcher2(1));
            if (index != -1)
            {
                Item item = (Item)CollectionUtils.find(PlayerState.instance.items, new MultiFilterPredicate(1));
                if (item == null)
                {
                    PlayerState playerstate = PlayerState.instance;
                    playerstate.setSkillPoints(playerstate.getSkillPoints() - 1000);
                    // The matched slot is overwritten in place, so the list size stays the same.
                    PlayerState.instance.items.set(index, new Material(9L));
                    medalshopactivity.medalText.setText((new StringBuilder()).append("My medal ").append(PlayerState.instance.getSkillPoints()).toString());
                    return;
                }
                PlayerState.instance.items.indexOf(item);
                PlayerState playerstate = PlayerState.instance;
                playerstate.setSkillPoints(playerstate.getSkillPoints() - 1000);
                medalshopactivity.medalText.setText((new StringBuilder()).append("My medal ").append(PlayerState.instance.getSkillPoints()).toString());
                // Medals are taken before the count rises; for example, 1500 medals and a stack of
                // 2 end as 500 medals and a stack of 3.
                item.setCount(item.getCount() + 1L);
                return;
            }
            message = "Not enough inventory";
        }
        // Reached only on a refusal, since each success path returns earlier.
        Toast.makeText(medalshopactivity, message, 0).show();
    }

    public final MedalShopActivity activity;
}
