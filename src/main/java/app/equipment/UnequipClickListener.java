/*
 * Handles a dialog click that toggles a skill book's equipped flag. It searches the player's items
 * with a callback built from this book, plays a sound, clears the found entry's flag, flips this
 * book's flag, recomputes its stats and refreshes the inventory list.
 */
package app.equipment;

import android.content.DialogInterface;

import app.adapters.TaskCallback;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.util.CollectionUtils;

import com.telvero.colosseum2.InventoryActivity;

public final class UnequipClickListener implements DialogInterface.OnClickListener {
    public final SkillBook item;
    public final InventoryActivity activity;

    public UnequipClickListener(SkillBook it, InventoryActivity activity) {
        this.item = it;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clear the equipped flag of the matching inventory item, then toggle this one
        Item equippedItem = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new TaskCallback(9, item));
        if (equippedItem != null) {
            PlayerState.instance.items.indexOf(equippedItem);
        }
        SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
        // The found entry is cast to SocketableItem, so the search must only return socketable
        // items or the cast throws ClassCastException.
        if (equippedItem != null) {
            ((SocketableItem) equippedItem).equipped = false;
        }
        item.equipped ^= true;
        item.initStats();
        // The adapter refresh comes last so the list redraws with both flags and the rebuilt
        // stats.
        activity.adapter.notifyDataSetChanged();
    }
}
