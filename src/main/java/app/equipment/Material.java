/*
 * Consumable material items, each chosen by numeric id, applied to another inventory item through
 * use. The constructor picks a name and icon, and toString picks the matching help text. use plays
 * a sound, then either consumes one unit while changing the target or puts both items back into
 * the two slots it was given. The branches that change the target clear sockets, add a bonus slot
 * or fill an empty option string. They then call initStats on the target and
 * PlayerState.init(false), lower this stack's count and refresh the inventory grid.
 */
package app.equipment;

import app.battle2.PlayerState;
import app.base.GameActivity;
import app.base.GameUtils;
import app.base.UnknownItemException;
import app.battle.SoundManager;
import android.util.Pair;
import app.effects.ItemEffectC;
import app.filters.SlotFilter;
import app.listeners.EmptySlotFilter;
import app.listeners.GuildMemberFilter;
import app.util.CollectionUtils;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;

public final class Material extends Item {
    public Material(long j) {
        // The id is kept as text, and getId parses it back for every comparison below.
        this.id = String.valueOf(j);
        int i;
        if (getId() == 0) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.stone_of_destruction);
            i = R.drawable.mineral1;
        } else if (getId() == 1) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.equipment_protection);
            i = R.drawable.protection;
        } else if (getId() == 2) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.stone_of_succession);
            i = R.drawable.sos;
        } else if (getId() == 3) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.rune_weapon);
            i = R.drawable.rune_weapon;
        } else if (getId() == 4) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.rune_helmet);
            i = R.drawable.rune_helmet;
        } else if (getId() == 5) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.rune_armor);
            i = R.drawable.rune_armor;
        } else if (getId() == 6) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.rune_shoes);
            i = R.drawable.rune_shoes;
        } else if (getId() == 7) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.rune_shield);
            i = R.drawable.rune_shield;
        } else if (getId() == 8) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.stone_of_destruction2);
            i = R.drawable.mineral2;
        } else if (getId() == 9) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.burned_sos);
            i = R.drawable.burned_sos;
        } else {
            // Ids other than 0–9 and 10000 throw before any name or icon is set.
            if (getId() != 10000) {
                throw new UnknownItemException();
            }
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.socket_puncher);
            i = R.drawable.socket_puncher;
        }
        this.iconRes = i;
    }

    @Override
    public final void use(Item item, int i, int i2) {
        // The sound plays before any check, so it is heard even when the use fails and ends in a
        // swap-back.
        SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
        if (getId() == 0) {
            // Id 0 discards the socketed codes without returning gems; only id 8, below, gives
            // them back to the inventory.
            if ((item instanceof SocketableItem) && !((SocketableItem) item).socketCodes.equals("")) {
                InventoryActivity inventoryActivity = (InventoryActivity) GameActivity.instance;
                // The slot index is looked up before the count changes, so the stack can be nulled
                // at that position once it reaches zero.
                int indexOf = PlayerState.instance.items.indexOf(this);
                SocketableItem socketableItem = (SocketableItem) item;
                socketableItem.socketCodes = "";
                // initStats rebuilds from base values, so emptying socketCodes first removes every
                // socket bonus.
                socketableItem.initStats();
                PlayerState.instance.init(false);
                setCount(getCount() - 1);
                if (getCount() == 0) {
                    PlayerState.instance.items.set(indexOf, null);
                }
                inventoryActivity.gridAdapter.notifyDataSetChanged();
                return;
            }
        } else if ((getId() != 3 || (item instanceof Weapon)) && ((getId() != 4 || (item instanceof Helmet)) && ((getId() != 5 || (item instanceof Armor)) && ((getId() != 6 || (item instanceof ShoesItem)) && (getId() != 7 || (item instanceof ShieldItem)))))) {
            if (getId() == 8) {
                if ((item instanceof SocketableItem) && !((SocketableItem) item).socketCodes.equals("")) {
                    InventoryActivity inventoryActivity2 = (InventoryActivity) GameActivity.instance;
                    HashMap hashMap = new HashMap();
                    // Group the socketed gems by code: inventory slot of the existing stack and how many to return
                    for (int i3 = 0; i3 < ((SocketableItem) item).socketCodes.length() / 2; i3++) {
                        // Each two-character socket code becomes one map key whose value pairs the
                        // first matching inventory index with a running count. For "101030" the
                        // map ends as {"10": (index, 2), "30": (index, 1)}.
                        String str = (("" + ((SocketableItem) item).socketCodes.charAt(i3 * 2)) + ((SocketableItem) item).socketCodes.charAt((i3 * 2) + 1)) + "";
                        int e = CollectionUtils.indexOfFirst(PlayerState.instance.items, new GuildMemberFilter(str, 1));
                        // The index found for a code is stored only the first time that code is
                        // seen; later occurrences just raise the count.
                        hashMap.put(str, hashMap.containsKey(str) ? new Pair(((Pair) hashMap.get(str)).first, Integer.valueOf(((Integer) ((Pair) hashMap.get(str)).second).intValue() + 1)) : new Pair(Integer.valueOf(e), 1));
                    }
                    ItemEffectC itemEffect = new ItemEffectC(6);
                    int i4 = 0;
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                        // This counts the map entries that ItemEffectC(6) accepts; that count is
                        // compared below with the slots SlotFilter(6) finds.
                        if (itemEffect.matches(entry)) {
                            i4++;
                        }
                    }
                    // When too few slots qualify, the target and the material go back to slots i
                    // and i2 and nothing is consumed.
                    if (CollectionUtils.count(PlayerState.instance.items, new SlotFilter(6)) < i4) {
                        PlayerState.instance.items.set(i, item);
                        PlayerState.instance.items.set(i2, this);
                        Toast.makeText(inventoryActivity2, R.string.not_enough_inventory, 0).show();
                        return;
                    }
                    for (Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
                        String str2 = (String) entry2.getKey();
                        // Index -1 means no existing stack was found, so a new GemItem with the
                        // grouped count goes into the first slot that EmptySlotFilter(3) picks.
                        // Otherwise the grouped count is added to the existing stack.
                        if (((Integer) ((Pair) entry2.getValue()).first).intValue() == -1) {
                            GemItem gemItem = new GemItem(Integer.parseInt(str2));
                            gemItem.setCount(((Integer) ((Pair) entry2.getValue()).second).intValue());
                            PlayerState.instance.items.set(CollectionUtils.indexOfFirst(PlayerState.instance.items, new EmptySlotFilter(3)), gemItem);
                        } else {
                            Item item3 = (Item) PlayerState.instance.items.get(((Integer) ((Pair) entry2.getValue()).first).intValue());
                            item3.setCount(((Integer) ((Pair) entry2.getValue()).second).intValue() + item3.getCount());
                        }
                    }
                    // The material is looked up again here because gems were placed into the list
                    // after the grouping step.
                    int indexOf2 = PlayerState.instance.items.indexOf(this);
                    ((SocketableItem) item).socketCodes = "";
                    ((SocketableItem) item).initStats();
                    PlayerState.instance.init(false);
                    setCount(getCount() - 1);
                    if (getCount() == 0) {
                        PlayerState.instance.items.set(indexOf2, null);
                    }
                    inventoryActivity2.gridAdapter.notifyDataSetChanged();
                    return;
                }
            } else if (getId() == 10000 && ((item instanceof Weapon) || (item instanceof Helmet) || (item instanceof Armor) || (item instanceof ShoesItem) || (item instanceof ShieldItem))) {
                // The puncher adds one bonus slot per use, up to 13; at 13 or more it falls
                // through to the swap-back.
                if (((SocketableItem) item).getBonusSlots() < 13) {
                    ((SocketableItem) item).setBonusSlots(((SocketableItem) item).getBonusSlots() + 1);
                    ((SocketableItem) item).initStats();
                    PlayerState.instance.init(false);
                    setCount(getCount() - 1);
                    if (getCount() == 0) {
                        PlayerState.instance.items.set(PlayerState.instance.items.indexOf(this), null);
                    }
                    ((InventoryActivity) GameActivity.instance).gridAdapter.notifyDataSetChanged();
                    return;
                }
            } else if (((item instanceof Weapon) && getId() == 3) || (((item instanceof Helmet) && getId() == 4) || (((item instanceof Armor) && getId() == 5) || (((item instanceof ShoesItem) && getId() == 6) || ((item instanceof ShieldItem) && getId() == 7))))) {
                // A rune only applies while at least one of the three option strings is empty;
                // with all three filled it falls through to the swap-back.
                if (TextUtils.isEmpty(((SocketableItem) item).optionOne) || TextUtils.isEmpty(((SocketableItem) item).optionTwo) || TextUtils.isEmpty(((SocketableItem) item).optionThree)) {
                    InventoryActivity inventoryActivity3 = (InventoryActivity) GameActivity.instance;
                    // Both generators are seeded from the current time in milliseconds, the second
                    // with 10 added. The first roll is in 0–89 and the second in 0–99, and
                    // buildStatLabel turns them into the label whose first part becomes the option
                    // text.
                    Random random = new Random(new DateTime().getMillis());
                    Random random2 = new Random(new DateTime().getMillis() + 10);
                    Pair buildStatLabel = GameUtils.buildStatLabel(random.nextInt(90), random2.nextInt(100));
                    setCount(getCount() - 1);
                    if (getCount() == 0) {
                        // This branch nulls slot i directly instead of searching with indexOf.
                        PlayerState.instance.items.set(i, null);
                    }
                    inventoryActivity3.gridAdapter.notifyDataSetChanged();
                    // Options fill in order, so only the first empty one of optionOne, optionTwo
                    // and optionThree receives the new label.
                    if (TextUtils.isEmpty(((SocketableItem) item).optionOne)) {
                        ((SocketableItem) item).optionOne = (String) buildStatLabel.first;
                    } else if (TextUtils.isEmpty(((SocketableItem) item).optionTwo)) {
                        ((SocketableItem) item).optionTwo = (String) buildStatLabel.first;
                    } else if (TextUtils.isEmpty(((SocketableItem) item).optionThree)) {
                        ((SocketableItem) item).optionThree = (String) buildStatLabel.first;
                    }
                    ((SocketableItem) item).initStats();
                    PlayerState.instance.init(false);
                    // Only the rune branch calls submitCharacter after the stats are rebuilt.
                    PlayerState.instance.submitCharacter(null, null);
                    return;
                }
            }
        }
        // Any use that consumes nothing ends here, writing the target to slot i and this material
        // to slot i2. Ids 1, 2 and 9 always end here.
        PlayerState.instance.items.set(i, item);
        PlayerState.instance.items.set(i2, this);
    }

    @Override
    public final String toString() {
        // Each known id maps to a help string resource; any other id returns an empty string
        // without reading resources.
        int i;
        if (getId() == 0) {
            i = R.string.stone_of_destruction_help;
        } else if (getId() == 1) {
            i = R.string.equipment_protection_help;
        } else if (getId() == 2) {
            i = R.string.stone_of_succession_help;
        } else if (getId() == 3) {
            i = R.string.rune_weapon_desc;
        } else if (getId() == 4) {
            i = R.string.rune_helmet_desc;
        } else if (getId() == 5) {
            i = R.string.rune_armor_desc;
        } else if (getId() == 6) {
            i = R.string.rune_shoes_desc;
        } else if (getId() == 7) {
            i = R.string.rune_shield_desc;
        } else if (getId() == 8) {
            i = R.string.stone_of_destruction2_help;
        } else if (getId() == 9) {
            i = R.string.burned_sos_help;
        } else if (getId() != 10000) {
            return "";
        } else {
            i = R.string.socket_puncher_help;
        }
        return GameActivity.instance.getApplicationContext().getString(i);
    }
}
