/*
 * Applies the server's answer to using one reward item from AttendanceAdapter2's list. A 204
 * status means success, and the item's code then decides the effect. It either raises a
 * PlayerState value, opens a random box, clears expireDate, or builds an inventory Item by code
 * range. A built item is stacked onto an existing entry or written into the free slot reserved by
 * ItemUseListener. After a success the used entry is removed from the adapter list; any other
 * status shows a message and finishes the current GameActivity, leaving inventory and list
 * untouched.
 */
package app.adapter;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.base.GameActivity;
import app.dialog.ChatFilter;
import app.dialog.ItemMatcher2;
import app.dialog.ItemMatcher4;
import app.equipment.Accessory;
import app.equipment.Armor;
import app.equipment.GemItem;
import app.equipment.Helmet;
import app.equipment.Item;
import app.equipment.Material;
import app.equipment.RaidHardEquip;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SkillBook;
import app.equipment.Talisman;
import app.equipment.Weapon;
import app.listeners.MessageHelper;
import com.telvero.colosseum2.model.ItemModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.support.SlotPredicate;
import io.reactivex.FlowableEmitter;
import app.util.CollectionUtils;
import app.util.ItemMatcher;
import app.collections.SequenceException;

public final class ItemUseResultHandler implements Consumer {
    public final ViewGroup parent;
    /**
     * The row's model: its code and count drive every branch, and it is the object removed from
     * the list on success.
     */
    public final ItemModel item;
    public final AttendanceAdapter2 adapter;
    /**
     * An inventory index from ItemUseListener's free-slot search, not a row position in the
     * adapter.
     */
    public final int position;
    public final AttendanceAdapter2.AttendanceHolder holder;

    public ItemUseResultHandler(AttendanceAdapter2 attendanceAdapter, ViewGroup listParent,
                         ItemModel itemModel, int slot,
                         AttendanceAdapter2.AttendanceHolder attendanceHolder) {

        this.adapter = attendanceAdapter;
        this.parent = listParent;
        this.item = itemModel;
        this.position = slot;
        this.holder = attendanceHolder;
    }

    @Override
    public final void accept(Object obj) {
        AttendanceAdapter2 attendanceAdapter = adapter;
        View v = parent;
        ItemModel itemModel = item;
        int slot = position;

        // Only the status code of the Retrofit Response is read; the body is ignored.
        Response mbuf = (Response) obj;
        // any status other than 204 is treated as a failure
        if (mbuf.code() != 204) {
            MessageHelper.appendAndToast(new StringBuilder(), mbuf.code(), "", v.getContext(),
                    Toast.LENGTH_SHORT);
            // Finishing happens right after the toast, and the list entry is not removed on this
            // path.
            GameActivity.instance.finish();
        } else {
            // item stays null for every code handled in place; only a non-null item reaches the
            // slot write at the end.
            Item item = null;
            if (itemModel.getCode() == -1) {
                PlayerState playerState = PlayerState.instance;
                // Code -1 sends the sum of getLuckyBonus and the model's count to setCharmBonus;
                // for example, a bonus of 3 and a count of 2 give 5.
                playerState.setCharmBonus(playerState.getLuckyBonus() + itemModel.getCount());

            } else if (itemModel.getCode() == -2) {
                PlayerState playerState = PlayerState.instance;
                // Code -2 adds the count to the skill points.
                playerState.setSkillPoints(playerState.getSkillPoints() + itemModel.getCount());

            } else if (itemModel.getCode() == -3) {
                PlayerState playerState = PlayerState.instance;
                // Code -3 passes the current exp plus the count to gainExp.
                playerState.gainExp(playerState.getExp() + itemModel.getCount());

            } else if (itemModel.getCode() == -4) {
                PlayerState playerState = PlayerState.instance;
                // Codes -4 and -5 likewise add the count to a value read by one getter and store
                // the sum through the paired setter shown.
                playerState.setWisdom(playerState.getEnergyValue() + itemModel.getCount());

            } else if (itemModel.getCode() == -5) {
                PlayerState playerState = PlayerState.instance;
                playerState.setIntellect(playerState.getEvasion() + itemModel.getCount());

            } else if (itemModel.getCode() == -6) {
                // random box: equipment below 25, otherwise a gem
                Item equipment = null;
                Item existingGem;
                // nextInt(100) yields 0 to 99, so each equipment band below is 5 values (5%), 25%
                // in total, and each of the three gem bands is 25 values (25%).
                int roll = new Random().nextInt(100);
                // 13 is the gem code for the 25 to 49 band, the only band that leaves gemCode
                // unchanged.
                int gemCode = 13;
                if (roll < 5) {
                    // Example: a roll of 3 gives Weapon(110), and a roll of 12 fails the first two
                    // tests and gives Armor(310).
                    equipment = new Weapon(110);
                    // The equipment bands set existingGem and gemCode only so that both are
                    // assigned; the roll < 25 test below sends these rolls to the equipment write.
                    existingGem = null;
                    gemCode = 0;

                } else if (roll < 10) {
                    equipment = new Helmet(210);
                    existingGem = null;
                    gemCode = 0;

                } else if (roll < 15) {
                    equipment = new Armor(310);
                    existingGem = null;
                    gemCode = 0;

                } else if (roll < 20) {
                    equipment = new ShoesItem(410);
                    existingGem = null;
                    gemCode = 0;

                } else if (roll < 25) {
                    equipment = new ShieldItem(510);
                    existingGem = null;
                    gemCode = 0;

                } else if (roll < 50) {
                    ArrayList inventory = PlayerState.instance.items;
                    ItemMatcher matcher = new SlotPredicate(2);
                    // The first inventory entry matched by SlotPredicate(2) becomes the stack to
                    // grow, or null if none matches.
                    existingGem = (Item) CollectionUtils.findFirst(inventory, matcher);

                } else if (roll < 75) {
                    // A hand-written scan for the first non-null item with id 23; it stops at the
                    // first match, so duplicates are tolerated here, unlike the regular gem search
                    // further down.
                    Iterator it = PlayerState.instance.items.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            Item candidate = (Item) next;
                            if (candidate != null && candidate.getId() == 23) {
                                existingGem = (Item) next;
                                gemCode = 23;
                                break;
                            }
                        } else {
                            existingGem = null;
                            gemCode = 23;
                            break;
                        }
                    }

                } else {
                    // Rolls 75 to 99 use gem code 33 and use ItemMatcher4(4) to find the stack.
                    gemCode = 33;
                    ArrayList inventory = PlayerState.instance.items;
                    ItemMatcher matcher = new ItemMatcher4(4);
                    existingGem = (Item) CollectionUtils.findFirst(inventory, matcher);
                }

                if (roll < 25) {
                    // Equipment always fills the reserved free slot with a new piece, even if the
                    // player already holds the same piece.
                    PlayerState.instance.items.set(slot, equipment);

                } else if (existingGem != null) {
                    // Stacking adds exactly one and leaves the reserved slot empty.
                    existingGem.setCount(existingGem.getCount() + 1);

                } else {
                    // Example: a roll of 60 with no id 23 item in the inventory puts GemItem(23)
                    // with count 1 into the slot.
                    equipment = new GemItem(gemCode);
                    equipment.setCount(1);
                    PlayerState.instance.items.set(slot, equipment);
                }

            } else if (itemModel.getCode() == -7) {
                // Code -7 is only sent by ItemUseListener while expireDate is today or later.
                // Success clears the date, marks the state dirty and, when a listener is
                // registered, emits 0 to it.
                PlayerState playerState = PlayerState.instance;
                playerState.expireDate = null;
                playerState.isDirty = true;
                FlowableEmitter listener = playerState.listener;
                if (listener != null) {
                    listener.onNext(0);
                }

            } else {
                // The nested range tests route codes as follows: 0 to 9 and 10000 become
                // materials, 10 to 39 gems, 60 to 69 Accessory, 70 to 99 Talisman, 100 to 599
                // equipment by hundreds, 700 to 799 SkillBook and 10001 RaidHardEquip. Any other
                // code, such as 40 to 59, 600 to 699 or a negative code below -7, matches no
                // branch and builds no item.
                if (itemModel.getCode() < 0
                        || itemModel.getCode() >= 10) {

                    if (itemModel.getCode() != 10000) {
                        if (itemModel.getCode() < 10
                                || itemModel.getCode() >= 40) {

                            if (itemModel.getCode() < 60
                                    || itemModel.getCode() >= 70) {

                                if (itemModel.getCode() < 70
                                        || itemModel.getCode() >= 100) {

                                    if (itemModel.getCode() >= 100
                                            && itemModel.getCode() < 200) {

                                        // Example: code 150 builds a Weapon. Weapon stats map att
                                        // to setCritRate, acc to setDexterity and cri to setHp,
                                        // unlike the four armor-type branches below.
                                        Weapon weapon = new Weapon(itemModel
                                                .getCode());
                                        weapon.setCritRate(itemModel
                                                .getAtt());
                                        weapon.setDexterity(itemModel
                                                .getAcc());
                                        weapon.setHp(itemModel
                                                .getCri());
                                        weapon.setBonusSlots(itemModel
                                                .getSocketCount());
                                        // Socket counts come from getSocketCount and
                                        // getLuckySocketCount and go through setBonusSlots and
                                        // setBaseSlots.
                                        weapon.setBaseSlots(itemModel
                                                .getLuckySocketCount());
                                        // TextUtils.isEmpty is true for both null and "", so
                                        // socketCodes is never left null.
                                        weapon.socketCodes = !TextUtils
                                                .isEmpty(itemModel
                                                        .getGems()) ? itemModel
                                                .getGems() : "";
                                        weapon.optionOne = itemModel
                                                .getMo1();
                                        weapon.optionTwo = itemModel
                                                .getMo2();
                                        weapon.optionThree = itemModel
                                                .getMo3();
                                        // initStats is called last, once stats, sockets and all
                                        // three options are assigned.
                                        weapon.initStats();
                                        item = weapon;

                                    } else if (itemModel.getCode() >= 200
                                            && itemModel.getCode() < 300) {

                                        // Helmet, Armor, ShoesItem and ShieldItem share one
                                        // mapping: def to setMp, eva to setSpeed and hp to
                                        // setResistance, followed by the same socket and option
                                        // copying as the weapon.
                                        Helmet helmet = new Helmet(itemModel
                                                .getCode());
                                        helmet.setMp(itemModel.getDef());
                                        helmet.setSpeed(itemModel
                                                .getEva());
                                        helmet.setResistance(itemModel
                                                .getHp());
                                        helmet.setBonusSlots(itemModel
                                                .getSocketCount());
                                        helmet.setBaseSlots(itemModel
                                                .getLuckySocketCount());
                                        helmet.socketCodes = !TextUtils
                                                .isEmpty(itemModel
                                                        .getGems()) ? itemModel
                                                .getGems() : "";
                                        helmet.optionOne = itemModel
                                                .getMo1();
                                        helmet.optionTwo = itemModel
                                                .getMo2();
                                        helmet.optionThree = itemModel
                                                .getMo3();
                                        helmet.initStats();
                                        item = helmet;

                                    } else if (itemModel.getCode() >= 300
                                            && itemModel.getCode() < 400) {

                                        Armor armor = new Armor(itemModel
                                                .getCode());
                                        armor.setMp(itemModel.getDef());
                                        armor.setSpeed(itemModel.getEva());
                                        armor.setResistance(itemModel
                                                .getHp());
                                        armor.setBonusSlots(itemModel
                                                .getSocketCount());
                                        armor.setBaseSlots(itemModel
                                                .getLuckySocketCount());
                                        armor.socketCodes = !TextUtils
                                                .isEmpty(itemModel
                                                        .getGems()) ? itemModel
                                                .getGems() : "";
                                        armor.optionOne = itemModel
                                                .getMo1();
                                        armor.optionTwo = itemModel
                                                .getMo2();
                                        armor.optionThree = itemModel
                                                .getMo3();
                                        armor.initStats();
                                        item = armor;

                                    } else if (itemModel.getCode() >= 400
                                            && itemModel.getCode() < 500) {

                                        ShoesItem shoesitem = new ShoesItem(itemModel
                                                .getCode());
                                        shoesitem.setMp(itemModel.getDef());
                                        shoesitem.setSpeed(itemModel
                                                .getEva());
                                        shoesitem.setResistance(itemModel
                                                .getHp());
                                        shoesitem.setBonusSlots(itemModel
                                                .getSocketCount());
                                        shoesitem.setBaseSlots(itemModel
                                                .getLuckySocketCount());
                                        shoesitem.socketCodes = !TextUtils
                                                .isEmpty(itemModel
                                                        .getGems()) ? itemModel
                                                .getGems() : "";
                                        shoesitem.optionOne = itemModel
                                                .getMo1();
                                        shoesitem.optionTwo = itemModel
                                                .getMo2();
                                        shoesitem.optionThree = itemModel
                                                .getMo3();
                                        shoesitem.initStats();
                                        item = shoesitem;

                                    } else if (itemModel.getCode() >= 500
                                            && itemModel.getCode() < 600) {

                                        ShieldItem shielditem = new ShieldItem(itemModel
                                                .getCode());
                                        shielditem.setMp(itemModel.getDef());
                                        shielditem.setSpeed(itemModel
                                                .getEva());
                                        shielditem.setResistance(itemModel
                                                .getHp());
                                        shielditem.setBonusSlots(itemModel
                                                .getSocketCount());
                                        shielditem.setBaseSlots(itemModel
                                                .getLuckySocketCount());
                                        shielditem.socketCodes = !TextUtils
                                                .isEmpty(itemModel
                                                        .getGems()) ? itemModel
                                                .getGems() : "";
                                        shielditem.optionOne = itemModel
                                                .getMo1();
                                        shielditem.optionTwo = itemModel
                                                .getMo2();
                                        shielditem.optionThree = itemModel
                                                .getMo3();
                                        shielditem.initStats();
                                        item = shielditem;

                                    } else if (itemModel.getCode() >= 700
                                            && itemModel.getCode() < 800) {

                                        // Skill books, talismans and accessories are built from
                                        // the code alone; their only other value is the count set
                                        // after the dispatch.
                                        item = new SkillBook(itemModel
                                                .getCode());

                                    } else if (itemModel.getCode() == 10001) {
                                        // RaidHardEquip takes just the three options, with no
                                        // stats, no sockets and no initStats call.
                                        RaidHardEquip raidHardEquip = new RaidHardEquip(itemModel
                                                .getCode());
                                        raidHardEquip
                                                .optionOne = itemModel.getMo1();
                                        raidHardEquip
                                                .optionTwo = itemModel.getMo2();
                                        raidHardEquip
                                                .optionThree = itemModel.getMo3();
                                        item = raidHardEquip;

                                    }

                                } else {
                                    item = new Talisman(itemModel
                                            .getCode());

                                }

                            } else {
                                item = new Accessory(itemModel
                                .getCode());

                            }

                        } else {
                            // gems stack onto the single existing gem of the same code
                            Object found = null;
                            // Null slots are skipped. If two entries share this id, the scan
                            // throws SequenceException, which leaves the inventory unchanged and
                            // the list entry in place.
                            for (Object next : PlayerState.instance.items) {
                                Item candidate = (Item) next;
                                if (candidate != null && candidate.getId() == itemModel.getCode()) {
                                    if (found != null) {
                                        throw new SequenceException("Sequence is not single");
                                    }
                                    found = next;
                                }
                            }
                            Item existing = (Item) found;

                            // Example: an existing gem of this code with count 4 and a model count
                            // of 3 becomes 7; with no match, a new GemItem is made and gets its
                            // count at the end.
                            if (existing == null) {
                                item = new GemItem(itemModel
                                        .getCode());
                            } else
                                existing.setCount(existing.getCount()
                                        + itemModel.getCount());
                        }

                    } else {
                        // For code 10000, CollectionUtils.findSingle with ChatFilter(12,
                        // itemModel) looks for the matching stack. The count is added to that
                        // stack, or a new Material is built when none is found.
                        Item material = (Item) CollectionUtils.findSingle(PlayerState.instance.items,
                                new ChatFilter(12, itemModel));

                        if (material == null) {
                            item = new Material(itemModel

                                    .getCode());

                        } else {
                            material.setCount(material.getCount()
                                    + itemModel.getCount());
                        }
                    }
                } else {
                    // Codes 0 to 9 take the same material path as code 10000.
                    Item material = (Item) CollectionUtils.findSingle(PlayerState.instance.items,
                            new ChatFilter(12, itemModel));

                    if (material == null) {
                        item = new Material(itemModel
                                .getCode());

                    } else {
                        material.setCount(material.getCount()
                                + itemModel.getCount());
                    }
                }
            }

            if (item != null) {
                // The model's count is applied to the new item, which replaces the free entry at
                // the reserved slot; stacked items never reach this point.
                item.setCount(itemModel.getCount());
                PlayerState.instance.items.set(slot, item);

            }

            // The entry is found by equality rather than by holder position, so the right row is
            // removed even if the list shifted while the request was in flight. An index of -1
            // skips removal, and notifyItemRemoved updates just that row.
            int removePos = attendanceAdapter.items.indexOf(itemModel);
            if (removePos >= 0) {
                attendanceAdapter.items.remove(removePos);

                attendanceAdapter.notifyItemRemoved(removePos);
            }
        }
    }
}
