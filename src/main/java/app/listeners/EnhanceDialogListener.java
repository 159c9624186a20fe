/*
 * Handles a choice from a stat enhancement dialog, where the chosen row's stat key decides which
 * bonus is added to the player's equipped armor. A random roll succeeds 98 times in 100. Success
 * applies the bonus, clears the weapon slot and re-initializes the armor and player. Failure
 * consumes one matched item or, if there is none, clears the weapon slot, then submits the
 * character. Bonus amounts and the key list are fixed at construction.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.util.CollectionUtils;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.mapper.CollectionMapper;
import android.util.Pair;
import com.telvero.colosseum2.InventoryActivity;

import java.util.ArrayList;
import java.util.Random;

import org.joda.time.DateTime;

public final class EnhanceDialogListener implements DialogInterface.OnClickListener {
    public final InventoryActivity activity;
    /**
     * Pairs whose first element is a stat key. The dialog's which index selects one, so the list
     * order must match the dialog rows.
     */
    public final ArrayList items;
    public final long attackBonus;
    public final long accuracyBonus;
    public final long critBonus;
    public final long defenseBonus;
    public final long evasionBonus;
    public final long hpBonus;
    public final ArrayAdapter adapter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InventoryActivity activity = this.activity;
        ArrayList items = this.items;
        long attackBonus = this.attackBonus;
        long accuracyBonus = this.accuracyBonus;
        long critBonus = this.critBonus;
        long defenseBonus = this.defenseBonus;
        long evasionBonus = this.evasionBonus;
        long hpBonus = this.hpBonus;
        ArrayAdapter adapter = this.adapter;
        // The generator is seeded with the current time in milliseconds, so taps in the same
        // millisecond roll the same number. Rolls 0 to 97 succeed and 98 or 99 fail.
        if (new Random(new DateTime().getMillis()).nextInt(100) < 98) {
            String statKey = (String) ((Pair) items.get(which)).first;
            // equipArmor must be a SocketableItem, or this cast throws.
            SocketableItem equipment = (SocketableItem) PlayerState.instance.equipArmor;
            // Each key adds its own bonus through the setter shown: "att" adds attackBonus via
            // setCritRate, and "hp" adds hpBonus via setResistance. An unknown key changes no
            // stat, but the rest of the success path still runs.
            if (statKey.equals("att")) {
                equipment.setCritRate(equipment.getCritRate() + attackBonus);
            } else if (statKey.equals("acc")) {
                equipment.setDexterity(equipment.getDexterity() + accuracyBonus);
            } else if (statKey.equals("cri")) {
                equipment.setHp(equipment.getHp() + critBonus);
            } else if (statKey.equals("def")) {
                equipment.setMp(equipment.getMp() + defenseBonus);
            } else if (statKey.equals("eva")) {
                equipment.setSpeed(equipment.getSpeed() + evasionBonus);
            } else if (statKey.equals("hp")) {
                equipment.setResistance(equipment.getResistance() + hpBonus);
            }

            // On success the weapon slot is emptied and the left icon is blanked and hidden.
            PlayerState.instance.equipWeapon = null;
            activity.transplantLeftIcon.setImageResource(0);
            activity.transplantLeftIcon.setVisibility(View.INVISIBLE);

            // Re-initializes the armor and then the player with false. Unlike the failure path, no
            // submitCharacter call follows.
            equipment.initStats();
            PlayerState.instance.init(false);

            SoundManager.instance.play(SoundManager.SoundEffect.Levelup);
        } else {
            // The first item matched by CollectionMapper(3) is the one consumed on failure.
            Item material = (Item) CollectionUtils.firstOrNull(PlayerState.instance.items, new CollectionMapper(3));
            if (material != null) {
                int index = PlayerState.instance.items.indexOf(material);
                // A stack of 2 or more drops by one (3 becomes 2). A count of 1 or less empties
                // the slot by setting it to null, keeping the list size unchanged.
                if (material.getCount() > 1L) {
                    material.setCount(material.getCount() - 1L);
                } else {
                    PlayerState.instance.items.set(index, null);
                }

                adapter.notifyDataSetChanged();
            } else {
                // With no such item, the failure costs the weapon slot instead, cleared the same
                // way as on success.
                PlayerState.instance.equipWeapon = null;
                activity.transplantLeftIcon.setImageResource(0);
                activity.transplantLeftIcon.setVisibility(View.INVISIBLE);
            }

            // Both failure outcomes submit the character with null arguments, then play the fail
            // sound and show a toast.
            PlayerState.instance.submitCharacter(null, null);
            SoundManager.instance.play(SoundManager.SoundEffect.Fail);
            Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
        }

    }

    public EnhanceDialogListener(InventoryActivity activity, ArrayList items, long attackBonus, long accuracyBonus, long critBonus, long defenseBonus, long evasionBonus, long hpBonus, ArrayAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.attackBonus = attackBonus;
        this.accuracyBonus = accuracyBonus;
        this.critBonus = critBonus;
        this.defenseBonus = defenseBonus;
        this.evasionBonus = evasionBonus;
        this.hpBonus = hpBonus;
        this.adapter = adapter;
    }
}
