/*
 * On dialog confirm, copies crit rate, dexterity, HP, MP, speed, resistance, both slot counts,
 * socket codes and the three options from source onto target. It then uses up one of the consumed
 * item: the count drops by one, or the inventory slot is set to null for the last one. Finally it
 * clears the player's equipHelmet reference and the left succession icon, recomputes the target's
 * stats, re-initializes player state and redraws the inventory grid.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;

import com.telvero.colosseum2.InventoryActivity;

public final class ItemMergeConfirmListener implements DialogInterface.OnClickListener
{
    public final InventoryActivity inventory;
    public final SocketableItem target;
    public final Item item;
    public final SocketableItem source;

    public ItemMergeConfirmListener(InventoryActivity inventory, Item item, SocketableItem target, SocketableItem source)
    {
        this.inventory = inventory;
        this.target = target;
        this.item = item;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        InventoryActivity activity = inventory;
        Item item = this.item;
        SocketableItem target = this.target;
        SocketableItem source = this.source;

        // The index is found before anything changes; if item is not in the list, indexOf returns
        // -1 and the later set throws IndexOutOfBoundsException.
        int itemIndex = PlayerState.instance.items.indexOf(item);

            target.setCritRate(source.getCritRate());
            target.setDexterity(source.getDexterity());
            target.setHp(source.getHp());
            target.setMp(source.getMp());
            target.setSpeed(source.getSpeed());
            target.setResistance(source.getResistance());
            target.setBonusSlots(source.getBonusSlots());
            target.setBaseSlots(source.getBaseSlots());
            target.socketCodes = source.socketCodes;
            target.optionOne = source.optionOne;
            target.optionTwo = source.optionTwo;
            target.optionThree = source.optionThree;


        // E.g. a stack of 3 becomes 2, while a stack of 1 leaves a null slot instead of shrinking
        // the list, so the other items keep their indices.
        if (item.getCount() > 1) item.setCount(item.getCount() - 1);
        else PlayerState.instance.items.set(itemIndex, null);
        PlayerState.instance.equipHelmet = null;
        activity.successionLeftIcon.setImageResource(0);
        activity.successionLeftIcon.setVisibility(View.INVISIBLE);
        // initStats runs only after every field is copied, so it works from the source's values;
        // player state is re-initialized after that.
        target.initStats();
        PlayerState.instance.init(false);
        activity.gridAdapter.notifyDataSetChanged();
    }
}
