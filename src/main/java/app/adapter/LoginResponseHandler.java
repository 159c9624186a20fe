/*
 * Handles the server's reply to a character login. A 200 reply with a body either shows a block
 * notice and stops, or copies the CharacterModel into the shared PlayerState singleton: scalar
 * fields first, then titles with three default titles ensured, then inventory slots filled by item
 * code range. After loading, it starts two repeating timers and a debounced refresh stream,
 * initialises PlayerState, opens MainActivity and finishes the current activity. Any other status,
 * or an empty body, ends in a toast built from the status code. The progress indicator is hidden
 * before any of these paths.
 */
package app.adapter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import retrofit2.Response;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import app.base.GameActivity;
import app.battle2.ClockTickTask;
import app.battle2.ExpireTask;
import app.battle2.PlayerState;
import app.util.CollectionUtils;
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
import app.listeners.ItemFilter;
import app.listeners.MessageHelper;
import app.listeners.RefreshConsumer;
import app.listeners.RefreshSource;
import app.listeners.SelectorFilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.model.CharacterModel;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.model.TitleModel;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;

import java.util.Iterator;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

public final class LoginResponseHandler implements Consumer {
   public final GameActivity activity;
   public final ViewGroup parent;

   public LoginResponseHandler(GameActivity activity, ViewGroup parent) {
      this.activity = activity;
      this.parent = parent;
   }

   @Override
   public final void accept(Object response) {
      GameActivity activity = this.activity;
      ViewGroup parent = this.parent;
      Response apiResponse = (Response)response;
      // This runs before the status check, so the block notice, the error toast and the success
      // path all leave the indicator hidden.
      activity.setProgressVisible(false);
      if (apiResponse.code() == 200) {
         Object body = apiResponse.body();
         if (body != null) {
            CharacterModel character = (CharacterModel)body;
            // The block notice appears only when the block time is later than the last login time;
            // an earlier or equal block time lets the login go ahead.
            if (character.getBlockTime() != null && character.getBlockTime().isAfter(character.getLastLoginTime())) {
               AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
               builder.setTitle("BLOCK");
               // The block time is converted to the device's default time zone and formatted, for
               // example 2 PM UTC shown as 15:00:00 on a device one hour ahead.
               String blockTime = character.getBlockTime().withZone(DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
               builder.setMessage(blockTime + "\n" + character.getBlockReason());
               builder.show();
               // Returning here leaves PlayerState untouched and stays on the current screen.
               return;
            }

            // The singleton is created only when absent; an existing instance is reused and its
            // fields are overwritten below.
            if (PlayerState.instance == null) {
               PlayerState.instance = new PlayerState();
            }

            // These assignments are the only link between CharacterModel getters and PlayerState
            // members, and many pairs have different names, so when changing either model follow
            // the calls, not the names.
            PlayerState.instance.email = character.getEmail();
            PlayerState.instance.nickname = character.getNickname();
            PlayerState.instance.setLevel(character.getLevel());
            PlayerState.instance.gainExp(character.getExp());
            PlayerState.instance.setWisdom(character.getGold());
            PlayerState.instance.setStrength(character.getStr());
            PlayerState.instance.setAgility(character.getDex());
            PlayerState.instance.setVitality(character.getCon());
            PlayerState.instance.setEnergy(character.getAp());
            PlayerState.instance.setDefenseBonus(character.getStageNow());
            PlayerState.instance.setAgilityBonus(character.getStageMax());
            PlayerState.instance.setIntellect(character.getExpBoost());
            PlayerState state = PlayerState.instance;
            character.getMode();
            state.getClass();
            PlayerState.instance.guildName = character.getGuildName();
            PlayerState.instance.guildMotto = character.getGuildMemberGrade();
            PlayerState.instance.titleText = character.getToken();
            PlayerState.instance.createdAt = character.getLastPvpReward();
            PlayerState.instance.tierNumber = character.getPvpRemaining();
            PlayerState.instance.endDate = character.getLastRaid();
            PlayerState.instance.startDate = character.getLastWorldBoss1();
            PlayerState.instance.expireDate = character.getLastWorldBoss2();
            PlayerState.instance.needsRefresh = character.isAutoClick();
            PlayerState.instance.renewDate = character.getLastLoginTime();
            PlayerState.instance.statPoints = character.getSp();
            PlayerState.instance.rankBonus = character.getResurrection();
            PlayerState.instance.guildRank = character.getRestoration();
            PlayerState.instance.titleLevel = character.getEncourage();
            PlayerState.instance.luckBonus = character.getBlizzard();
            PlayerState.instance.charmBonus = character.getRecall();
            PlayerState.instance.setSkillPoints(character.getMedal());
            PlayerState.instance.setLuckBonus(character.getExp3Boost());
            PlayerState.instance.isOnline = character.isRemovead();
            PlayerState.instance.isLoaded = character.isVip();
            PlayerState.instance.setMood(character.getAdsRemaining());
            PlayerState.instance.lastLogin = character.getLastAds();
            PlayerState.instance.setCharmBonus(character.getGem());
            PlayerState sameState = PlayerState.instance;
            character.getLastBattleFieldDie();
            sameState.getClass();
            PlayerState.instance.lastSync = character.getUtcServerTime();
            PlayerState.instance.rewardCount = character.getMyPvpRank();
            PlayerState.instance.comboCount = character.getMineRank();
            PlayerState.instance.mineReward = character.getMineReward();
            PlayerState.instance.dailyCount = character.getGuildRank();
            PlayerState.instance.newMailCount = character.getMailCount();
            PlayerState.instance.changeDate = character.getLastStatuewar();
            // Titles are cleared first so a reused PlayerState holds only this response's titles
            // plus the defaults added below.
            PlayerState.instance.titles.clear();

            for (TitleModel title : character.getTitles()) {
               // Each server title becomes a TitleModel2 with its nickname, code, count and equip
               // flag.
               TitleModel2 playerTitle = new TitleModel2(title.getNickname(), title.getCode(), title.getCount(), title.isEquip());
               PlayerState.instance.titles.add(playerTitle);
            }

            // Every player owns the titles 100, 101 and 102, even without a server entry.
            Iterator titleIterator = PlayerState.instance.titles.iterator();
            // Stays null unless some title already has code 100; the loop stops at the first
            // match.
            Object defaultTitle = null;
            while (titleIterator.hasNext()) {
               Object next = titleIterator.next();
               if (((TitleModel2)next).getCode() == 100) {
                  defaultTitle = next;
                  break;
               }
            }

            // A missing code-100 title is added under the player's own nickname with count 0 and
            // not equipped.
            if ((TitleModel2)defaultTitle == null) {
               PlayerState titleOwner = PlayerState.instance;
               titleOwner.titles.add(new TitleModel2(titleOwner.nickname, 100, 0, false));
            }

            // When the lookup with ItemFilter(2) finds nothing, title 101 is added in the same
            // form.
            if ((TitleModel2)CollectionUtils.findFirst(PlayerState.instance.titles, new ItemFilter(2)) == null) {
               PlayerState titleOwner = PlayerState.instance;
               titleOwner.titles.add(new TitleModel2(titleOwner.nickname, 101, 0, false));
            }

            // When the lookup with SelectorFilter(3) finds nothing, title 102 is added in the same
            // form.
            if ((TitleModel2)CollectionUtils.findFirst(PlayerState.instance.titles, new SelectorFilter(3)) == null) {
               PlayerState titleOwner = PlayerState.instance;
               titleOwner.titles.add(new TitleModel2(titleOwner.nickname, 102, 0, false));
            }

            // The list gets one null per inventory slot so items.set(index, ...) below has an
            // element to replace. With 30 slots, indices 0 to 29 work; an item at index 30, or a
            // non-equipment item at a negative index, makes set throw, and the catch below drops
            // that item.
            for (int slot = 0; slot < character.getInvenSlot(); ++slot) {
               PlayerState.instance.items.add((Item)null);
            }

            for (ItemModel itemModel : character.getItems()) {
               // Every field is read once here and shared by whichever code-range branch applies.
               long code = itemModel.getCode();
               long att = itemModel.getAtt();
               long acc = itemModel.getAcc();
               long cri = itemModel.getCri();
               long def = itemModel.getDef();
               long eva = itemModel.getEva();
               long hp = itemModel.getHp();
               long socketCount = itemModel.getSocketCount();
               long luckySocketCount = itemModel.getLuckySocketCount();
               String gems;
               // A null gem string becomes empty so socketCodes on equipment is never null.
               if (itemModel.getGems() == null) {
                  gems = "";
               } else {
                  gems = itemModel.getGems();
               }

               long count = itemModel.getCount();
               boolean equip = itemModel.isEquip();
               int index = itemModel.getIndex();
               String mo1 = itemModel.getMo1();
               String mo2 = itemModel.getMo2();
               String mo3 = itemModel.getMo3();

               // Negative indices -1..-5 are the equipment slots, others are inventory slots.
               try {
                  // The code ranges are half-open and tried in order. Codes 40 to 59, 600 to 699
                  // and 800 to 9999 match no branch, so those items are skipped without error.
                  // Code 10001 must be tested before the >= 10000 branch, or it would become a
                  // plain Material.
                  if (code >= 0L && code < 10L) {
                     Item material = new Material(code);
                     // Materials and gems keep only a count; stat, socket and option fields are
                     // ignored.
                     material.setCount(count);
                     PlayerState.instance.items.set(index, material);
                  } else if (code >= 10L && code < 40L) {
                     Item gem = new GemItem(code);
                     gem.setCount(count);
                     PlayerState.instance.items.set(index, gem);
                  } else if (code >= 60L && code < 70L) {
                     Item talisman = new Talisman(code);
                     // A talisman stores its upgrade value through setIndex and keeps nothing
                     // else.
                     talisman.setIndex(itemModel.getUpgrade());
                     PlayerState.instance.items.set(index, talisman);
                  } else if (code >= 70L && code < 100L) {
                     Item accessory = new Accessory(code);
                     // Placement depends only on index, not on the item's kind: -1 to -5 go to the
                     // five equip fields and any other index goes to the inventory list.
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = accessory;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = accessory;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = accessory;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = accessory;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = accessory;
                     } else {
                        PlayerState.instance.items.set(index, accessory);
                     }
                  } else if (code >= 100L && code < 200L) {
                     Weapon weapon = new Weapon(code);
                     // Stats are passed to setters whose names differ from the server fields (att
                     // to setCritRate, acc to setDexterity, and so on); keep this pairing
                     // identical across all equipment branches.
                     weapon.setCritRate(att);
                     weapon.setDexterity(acc);
                     weapon.setHp(cri);
                     weapon.setMp(def);
                     weapon.setSpeed(eva);
                     weapon.setResistance(hp);
                     weapon.setBonusSlots(socketCount);
                     weapon.setBaseSlots(luckySocketCount);
                     weapon.socketCodes = gems;
                     weapon.equipped = equip;
                     weapon.optionOne = mo1;
                     weapon.optionTwo = mo2;
                     weapon.optionThree = mo3;
                     // initStats runs only after every field, socket and option has been assigned.
                     weapon.initStats();
                     // An equipment item at index -1 fills equipWeapon whatever its class, so a
                     // helmet sent with index -1 lands there too.
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = weapon;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = weapon;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = weapon;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = weapon;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = weapon;
                     } else {
                        PlayerState.instance.items.set(index, weapon);
                     }
                  } else if (code >= 200L && code < 300L) {
                     // Helmets use the same stat pairing, initStats call and index placement as
                     // weapons.
                     Helmet helmet = new Helmet(code);
                     helmet.setCritRate(att);
                     helmet.setDexterity(acc);
                     helmet.setHp(cri);
                     helmet.setMp(def);
                     helmet.setSpeed(eva);
                     helmet.setResistance(hp);
                     helmet.setBonusSlots(socketCount);
                     helmet.setBaseSlots(luckySocketCount);
                     helmet.socketCodes = gems;
                     helmet.equipped = equip;
                     helmet.optionOne = mo1;
                     helmet.optionTwo = mo2;
                     helmet.optionThree = mo3;
                     helmet.initStats();
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = helmet;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = helmet;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = helmet;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = helmet;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = helmet;
                     } else {
                        PlayerState.instance.items.set(index, helmet);
                     }
                  } else if (code >= 300L && code < 400L) {
                     // Armor repeats the weapon mapping; only the constructed class differs.
                     Armor armor = new Armor(code);
                     armor.setCritRate(att);
                     armor.setDexterity(acc);
                     armor.setHp(cri);
                     armor.setMp(def);
                     armor.setSpeed(eva);
                     armor.setResistance(hp);
                     armor.setBonusSlots(socketCount);
                     armor.setBaseSlots(luckySocketCount);
                     armor.socketCodes = gems;
                     armor.equipped = equip;
                     armor.optionOne = mo1;
                     armor.optionTwo = mo2;
                     armor.optionThree = mo3;
                     armor.initStats();
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = armor;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = armor;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = armor;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = armor;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = armor;
                     } else {
                        PlayerState.instance.items.set(index, armor);
                     }
                  } else if (code >= 400L && code < 500L) {
                     // Shoes follow the same mapping and placement as the other equipment ranges.
                     ShoesItem shoes = new ShoesItem(code);
                     shoes.setCritRate(att);
                     shoes.setDexterity(acc);
                     shoes.setHp(cri);
                     shoes.setMp(def);
                     shoes.setSpeed(eva);
                     shoes.setResistance(hp);
                     shoes.setBonusSlots(socketCount);
                     shoes.setBaseSlots(luckySocketCount);
                     shoes.socketCodes = gems;
                     shoes.equipped = equip;
                     shoes.optionOne = mo1;
                     shoes.optionTwo = mo2;
                     shoes.optionThree = mo3;
                     shoes.initStats();
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = shoes;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = shoes;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = shoes;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = shoes;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = shoes;
                     } else {
                        PlayerState.instance.items.set(index, shoes);
                     }
                  } else if (code >= 500L && code < 600L) {
                     // Shields complete the equipment ranges with the identical mapping.
                     ShieldItem shield = new ShieldItem(code);
                     shield.setCritRate(att);
                     shield.setDexterity(acc);
                     shield.setHp(cri);
                     shield.setMp(def);
                     shield.setSpeed(eva);
                     shield.setResistance(hp);
                     shield.setBonusSlots(socketCount);
                     shield.setBaseSlots(luckySocketCount);
                     shield.socketCodes = gems;
                     shield.equipped = equip;
                     shield.optionOne = mo1;
                     shield.optionTwo = mo2;
                     shield.optionThree = mo3;
                     shield.initStats();
                     if (index == -1) {
                        PlayerState.instance.equipWeapon = shield;
                     } else if (index == -2) {
                        PlayerState.instance.equipArmor = shield;
                     } else if (index == -3) {
                        PlayerState.instance.equipHelmet = shield;
                     } else if (index == -4) {
                        PlayerState.instance.equipBoots = shield;
                     } else if (index == -5) {
                        PlayerState.instance.equipRing = shield;
                     } else {
                        PlayerState.instance.items.set(index, shield);
                     }
                  } else if (code >= 700L && code < 800L) {
                     SkillBook skillBook = new SkillBook(code);
                     // An upgrade below 1 is raised to 1, so a server value of 0 gives level 1 and
                     // 3 stays 3.
                     if (itemModel.getUpgrade() < 1) {
                        skillBook.setIndex(1);
                     } else {
                        skillBook.setIndex(itemModel.getUpgrade());
                     }

                     skillBook.equipped = equip;
                     skillBook.initStats();
                     PlayerState.instance.items.set(index, skillBook);
                  } else if (code == 10001L) {
                     // Only the single code 10001 builds this class; it carries options, equip
                     // state and a count, but no stats.
                     RaidHardEquip raidEquip = new RaidHardEquip(code);
                     raidEquip.optionOne = mo1;
                     raidEquip.optionTwo = mo2;
                     raidEquip.optionThree = mo3;
                     raidEquip.equipped = equip;
                     raidEquip.setCount(count);
                     PlayerState.instance.items.set(index, raidEquip);
                  } else if (code >= 10000L) {
                     // Every remaining code from 10000 up, including 10000 and 10002, is treated
                     // as a counted material.
                     Item material = new Material(code);
                     material.setCount(count);
                     PlayerState.instance.items.set(index, material);
                  }
               } catch (Exception e) {
                  // A failure is caught per item, so one bad entry, such as an out-of-range index,
                  // loses only that item and login continues.
                  ;
               }
            }

            Activity currentActivity = activity;
            PlayerState.instance.levelTimer = new Timer();
            // ExpireTask first runs after 60 seconds and then every 60 seconds; ClockTickTask
            // below runs every second after a one-second delay.
            PlayerState.instance.levelTimer.schedule(new ExpireTask(), 60000L, 60000L);
            PlayerState.instance.syncTimer = new Timer();
            PlayerState.instance.syncTimer.schedule(new ClockTickTask(), 1000L, 1000L);
            RefreshSource refreshSource = new RefreshSource(2);
            // LATEST backpressure keeps only the newest pending event. The debounce emits only
            // after a full second without a newer event, so events 200 ms apart produce one
            // emission one second after the last. Debounce emits on the io scheduler, so the
            // consumer runs there and not on the main thread set by observeOn.
            Flowable timedStream = Flowable.create(refreshSource, BackpressureStrategy.LATEST)
                    .subscribeOn(AndroidSchedulers.mainThread(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .debounce(1, TimeUnit.SECONDS, Schedulers.io());
            RefreshConsumer refreshConsumer = new RefreshConsumer(2);
            Disposable subscriber = timedStream.subscribe(refreshConsumer);
            // The subscription is kept in the application-wide buffer, so it is not tied to this
            // activity, which finishes below.
            MyApplication.getMessageBuffer().add(subscriber);
            // init runs only after every field, title and item is loaded, so it sees the full
            // state.
            PlayerState.instance.init(true);
            parent.getContext().startActivity(new Intent(parent.getContext(), MainActivity.class));
            // The current screen is finished after MainActivity starts, so Back does not return to
            // it.
            currentActivity.finish();
            return;
         }
      }

      // Reached for any status other than 200, or for a 200 with an empty body; the toast is built
      // from the status code.
      Context context = parent.getContext();
      MessageHelper.appendAndToast(new StringBuilder(), apiResponse.code(), "", context, 0);
   }
}
