/*
 * Holds the signed-in player's stats, currencies, timers, equipment and 40-slot inventory, and
 * derives combat stats from them. Most numeric values are kept as strings and parsed again on
 * every read. Setters for currencies and points set isDirty and push a tick to the attached
 * FlowableEmitter so observers can refresh. gainExp drives levelling, and each level-up calls
 * init, which recomputes item bonuses, attack, accuracy, crit, defense, evasion, max HP, socket
 * option rates and the next exp threshold. submitCharacter packs state, equipment, inventory and
 * titles into a CharacterModel and sends it through the API service, with retries.
 */
package app.battle2;

import app.base.GameUtils;
import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.listeners.FilterMapper;
import app.listeners.MultiFilterPredicate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.base.GameActivity;
import app.battle.SoundManager;
import app.util.CollectionUtils;
import app.collections.SequenceException;
import app.dialog.ItemMatcher2;
import app.dialog.ItemMatcher3;
import app.dialog.ItemMatcher4;
import app.equipment.Accessory;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.equipment.Talisman;
import app.equipment.ValueFormat;
import app.filters.ItemFilter;
import app.support.SlotPredicate;
import app.mapper.CollectionMapper;
import app.common.ResponseParser;
import app.signal.CheckPredicate;
import app.signal.RankingTabHelper;
import app.signal.SosFilter;


import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.CharacterModel;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.model.TitleModel;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.joda.time.DateTime;


import app.shop.ShopCallback;
import app.listeners.RaidFilter;
import app.shop.ListCollector;
import app.shop.Request;

public final class PlayerState extends BaseStats {
   /**
    * Shared object returned by getInstance; it is null until something assigns it, and
    * submitCharacter reads its titles, so it must be set before that call.
    */
   public static PlayerState instance;
   /**
    * Multiplier reset to 1.0 by every init and raised by 0.01 per digit of each 'g' option code,
    * so a single code "g5" leaves 1.05; bonusRateTwo does the same for 'h' codes.
    */
   public double bonusRateOne = 1.0D;
   public double bonusRateTwo = 1.0D;
   public String nickname = "hello test";
   public String guildName;
   public String guildMotto;
   // Numeric values are kept as session key + number; the getters split the key off again.
   public String exp = TextBuilder.appendText(new StringBuilder(), "0");
   /**
    * Exp threshold for the next level, rewritten by init. At its initial 1 the gainExp loop never
    * runs, because the loop also requires the threshold to be above 1, so nothing levels until
    * init has run once.
    */
   public String expToNext = TextBuilder.appendText(new StringBuilder(), "1");
   public DateTime createdAt;
   public int tierNumber;
   public DateTime startDate;
   public DateTime endDate;
   public DateTime changeDate;
   public DateTime expireDate;
   public DateTime renewDate;
   /**
    * Plain int, unlike the string-held values; setStatPoints notifies, and gainExp adds one at
    * every tenth level from 300 to 390.
    */
   public int statPoints;
   public int rankBonus;
   public int luckBonus;
   public int titleLevel;
   public int guildRank;
   public int charmBonus;
   public String skillPoints = TextBuilder.appendText(new StringBuilder(), "0");
   public String lucky = TextBuilder.appendText(new StringBuilder(), "0");
   public String mood = TextBuilder.appendText(new StringBuilder(), "0");
   public int comboCount;
   public DateTime resetDate;
   public int dailyCount;
   public String energyValue = TextBuilder.appendText(new StringBuilder(), "0");
   public String energy = TextBuilder.appendText(new StringBuilder(), "0");
   public String strength = TextBuilder.appendText(new StringBuilder(), "1");
   public String vitality = TextBuilder.appendText(new StringBuilder(), "1");
   public String agility = TextBuilder.appendText(new StringBuilder(), "1");
   public String wisdom = TextBuilder.appendText(new StringBuilder(), "1");
   public String intellect = TextBuilder.appendText(new StringBuilder(), "1");
   public String strengthBonus = TextBuilder.appendText(new StringBuilder(), "0");
   public String agilityBonus = TextBuilder.appendText(new StringBuilder(), "0");
   public String vitalityBonus = TextBuilder.appendText(new StringBuilder(), "0");
   public String evasion = TextBuilder.appendText(new StringBuilder(), "0");
   public String critBonus = TextBuilder.appendText(new StringBuilder(), "0");
   /**
    * Converted one by one to TitleModel when submitCharacter runs.
    */
   public ArrayList<TitleModel2> titles = new ArrayList<>();
   public int rewardCount;
   public int rankPoints;
   public boolean isLoaded;
   public boolean needsRefresh;
   public String email;
   public String titleText;
   public DateTime lastLogin;
   public DateTime lastSync;
   /**
    * Set by setEnergy, setEnergyValue, setCritBonus, setSkillPoints, setTier and setStatPoints;
    * nothing in this class clears it.
    */
   public boolean isDirty;
   public boolean isOnline;
   public Item equipWeapon;
   public Item equipArmor;
   public Item equipHelmet;
   public Item equipBoots;
   public Item equipRing;
   /**
    * Fixed 40-slot inventory where an empty slot is null; an item's position is the slot number
    * submitCharacter sends, so slots are replaced rather than added or removed.
    */
   public final ArrayList<Item> items = new ArrayList<>();
   /**
    * Sum of the digits of all 'i' option codes, rebuilt from zero on each init.
    */
   public int extraTotal = 0;
   public Timer levelTimer;
   public Timer syncTimer;
   /**
    * When non-null, each notifying setter emits 0 as a change signal; the value itself carries no
    * data.
    */
   public FlowableEmitter listener;
   public DateTime mineReward;
   public int newMailCount;
   public long streak;
   public long bestStreak;

   /**
    * Fills all 40 slots with null so items can be placed by index and indexOf yields a slot
    * number.
    */
   public PlayerState() {
      for(int i = 0; i < 40; ++i) {
         this.items.add(null);
      }

   }

   /**
    * Splits off the session key and parses the rest; if the stored string lacks the key, split
    * returns one element and index 1 throws ArrayIndexOutOfBoundsException. Every string-backed
    * getter below follows this pattern.
    */
   public final long getEnergyValue() { return Long.parseLong(this.energyValue.split(MyApplication.getSessionKey())[1]); }

   public final long getEnergy() {
      return Long.parseLong(this.energy.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Stores the new value, marks the state dirty and notifies the listener; gainExp calls this on
    * each level-up.
    */
   public final void setEnergy(long value) {
      this.energy = ValueFormat.appendValue(new StringBuilder(), value);
      this.isDirty = true;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   /**
    * Reads the intellect field, which only setDefenseBonus writes; setVitality stores elsewhere.
    */
   public final long getVitality() {
      return Long.parseLong(this.intellect.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Rejects values above 2000 with a message-less RuntimeException but has no lower bound; the
    * value lands in the vitality field, which getExpToNext reads. It neither marks the state dirty
    * nor notifies.
    */
   public final void setVitality(long value) {
      if(value <= 2000L) {
         this.vitality = ValueFormat.appendValue(new StringBuilder(), value);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Reads the wisdom field, which setAgilityBonus writes.
    */
   public final long getAgility() {
      return Long.parseLong(this.wisdom.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Same 2000 cap as setVitality; the agility field it writes is read back by getIntellect.
    */
   public final void setAgility(long value) {
      if(value <= 2000L) {
         this.agility = ValueFormat.appendValue(new StringBuilder(), value);
      } else {
         throw new RuntimeException();
      }
   }

   public final long getStrength() {
      return Long.parseLong(this.strength.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Same 2000 cap; this pair reads and writes the same strength field.
    */
   public final void setStrength(long value) {
      if(value <= 2000L) {
         this.strength = ValueFormat.appendValue(new StringBuilder(), value);
      } else {
         throw new RuntimeException();
      }
   }

   public final long getExp() {
      return Long.parseLong(this.exp.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Replaces exp with the given value rather than adding to it, then levels up while exp reaches
    * a threshold above 1. The carry-over call runs before init, so it is compared with the
    * threshold of the level just left. Trace with threshold 10 at level 1 and gainExp(25): level
    * 2, inner call with 15 reaches level 3, inner call with 5 stops; init then sets level 3's
    * threshold of about 31, and the outer loop ends since 5 is below it.
    */
   public final void gainExp(long value) {
      this.exp = ValueFormat.appendValue(new StringBuilder(), value);

      while(this.getExp() >= this.getExpNext() && this.getExpNext() > 1L) {
         this.setLevel(this.getLevel() + 1L);
         // Fires only on the pass that lands exactly on level 50; the shared preference flag
         // limits the analytics event to once per install, whatever level changes follow.
         if(this.getLevel() == 50L) {
            if(!PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("level_up", false)) {
               PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).edit().putBoolean("level_up", true).apply();
               Bundle bundle = new Bundle();
               bundle.putString("email", this.email);
               FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameActivity.instance);
               firebaseAnalytics.logEvent("level_up", bundle);
            }
         }

         // The parameter is reused to hold the new level for the energy grant below.
         value = this.getLevel();
         // Each level-up grants 2 energy, or 4 once the new level is 401 or higher.
         byte difficulty = 2;
         if (value >= 401L) {
            difficulty = 4;
         }

         this.setEnergy(this.getEnergy() + difficulty);
         // Carries the excess exp over by recursion; the subtraction uses the threshold still in
         // place, as init has not yet run.
         this.gainExp(this.getExp() - this.getExpNext());
         // Passing true refills HP to the new maximum and writes the threshold for the new level,
         // which the outer loop condition then reads.
         this.init(true);
         Toast.makeText(GameActivity.instance, R.string.level_up, Toast.LENGTH_SHORT).show();
         SoundManager.instance.play(SoundManager.SoundEffect.Levelup);
         // True for levels 300, 310, and so on up to 390, ten stat points in all.
         if(this.getLevel() >= 300L && this.getLevel() < 400L && (this.getLevel() - 300L) % 10L == 0L) {
            this.setStatPoints(this.statPoints + 1);
         }
      }

   }

   public final long getExpNext() {
      return Long.parseLong(this.expToNext.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Reads the agility field written by setAgility; init uses it as the dex base stat.
    */
   public final long getIntellect() {
      return Long.parseLong(this.agility.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Writes the evasion field, read by getEvasion and getDoubleExpCount; it does not notify.
    */
   public final void setIntellect(long value) {
      this.evasion = ValueFormat.appendValue(new StringBuilder(), value);
   }

   /**
    * Delegates to setEnergyValue, so it also marks the state dirty and notifies.
    */
   public final void setWisdom(long value) {
      this.setEnergyValue(value);
   }

   public final void setEnergyValue(long value) {
      this.energyValue = ValueFormat.appendValue(new StringBuilder(), value);
      this.isDirty = true;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   /**
    * The three bonus getters read values that init writes; before the first init they hold the
    * initial 0.
    */
   public final long getStrengthBonus() {
      return Long.parseLong(this.strengthBonus.split(MyApplication.getSessionKey())[1]);
   }

   public final long getAgilityBonus() {
      return Long.parseLong(this.agilityBonus.split(MyApplication.getSessionKey())[1]);
   }

   public final long getVitalityBonus() {
      return Long.parseLong(this.vitalityBonus.split(MyApplication.getSessionKey())[1]);
   }

   public final long getEvasion() {
      return Long.parseLong(this.evasion.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Parsed as int, so a stored value outside int range throws NumberFormatException; the same
    * holds for the other int getters below.
    */
   public final int getCritBonus() {
      return Integer.parseInt(this.critBonus.split(MyApplication.getSessionKey())[1]);
   }

   public final int getSkillPoints() {
      return Integer.parseInt(this.skillPoints.split(MyApplication.getSessionKey())[1]);
   }

   public final int getMood() {
      return Integer.parseInt(this.mood.split(MyApplication.getSessionKey())[1]);
   }

   public final int getLucky() {
      return Integer.parseInt(this.lucky.split(MyApplication.getSessionKey())[1]);
   }

   public final DateTime getLastSync() {
      return this.lastSync;
   }

   public final int getRankBonus() {
      return this.rankBonus;
   }

   public final int getLuckBonus() {
      return this.luckBonus;
   }

   public final int getTitleLevel() {
      return this.titleLevel;
   }

   public final int getGuildRank() {
      return this.guildRank;
   }

   public final int getCharmBonus() {
      return this.charmBonus;
   }

   public final String getGuildName() {
      return this.guildName;
   }

   public final String getNickname() {
      return this.nickname;
   }

   /**
    * Recomputes every derived stat from level, base stats and inventory, in a fixed order: item
    * bonuses, base formulas, flat additions from socketed items, option code rates, then the HP
    * update. Rates multiply the sums of the earlier steps, so moving a step changes results.
    * Passing true refills HP; false only clamps it to the new maximum.
    */
   @Override
   public final void init(boolean updateHp) {
      // Each stat bonus counts matching items, weighting minor matches by 2 and major matches by
      // 4; two minor and one major strength item give 2*2+1*4 = 8.
      int strengthMinor = CollectionUtils.count(this.items, new ItemMatcher2(5));
      int strengthMajor = CollectionUtils.count(this.items, new CheckPredicate(6));
      int agilityMinor = CollectionUtils.count(this.items, new ItemMatcher3(4));
      int agilityMajor = CollectionUtils.count(this.items, new SosFilter(4));
      int vitalityMinor = CollectionUtils.count(this.items, new RankingTabHelper(8));
      int vitalityMajor = CollectionUtils.count(this.items, new ResponseParser(3));
      // First matches for the weapon and accessory slots; their getIndex is added to the matching
      // bonus.
      Item weaponItem = (Item)CollectionUtils.findFirst(this.items, new ShopCallback(4));
      Item accessoryItem = (Item)CollectionUtils.findFirst(this.items, new ListCollector(5));
      // first item with id 62
      Item pendantItem = null;
      for (Object entry : this.items) {
         Item candidate = (Item)entry;
         if (candidate != null && candidate.getId() == 62L) {
            pendantItem = candidate;
            break;
         }
      }

      // The bonus is written, read back through its getter, then rewritten with the item index
      // added; the agility and vitality bonuses below follow the same steps.
      this.strengthBonus = ValueFormat.appendValue(new StringBuilder(), strengthMajor * 4 + strengthMinor * 2);
      if(weaponItem != null) {
         long weaponBonus = this.getStrengthBonus() + weaponItem.getIndex();
         this.strengthBonus = ValueFormat.appendValue(new StringBuilder(), weaponBonus);
      }

      this.agilityBonus = ValueFormat.appendValue(new StringBuilder(), agilityMajor * 4 + agilityMinor * 2);
      if(accessoryItem != null) {
         long accessoryBonus = this.getAgilityBonus() + accessoryItem.getIndex();
         this.agilityBonus = ValueFormat.appendValue(new StringBuilder(), accessoryBonus);
      }

      this.vitalityBonus = ValueFormat.appendValue(new StringBuilder(), vitalityMajor * 4 + vitalityMinor * 2);
      if(pendantItem != null) {
         long pendantBonus = this.getVitalityBonus() + pendantItem.getIndex();
         this.vitalityBonus = ValueFormat.appendValue(new StringBuilder(), pendantBonus);
      }

      // Attack scales the strength sum by level over 80; at level 40 with bonus 8 and strength 10
      // it is (0.5+1)*(18*1.5) = 40.5, truncated to 40, plus 1 gives 41.
      this.setAtt((long)(((double)this.getLevel() / 80.0D + 1.0D) * ((double)(this.getStrengthBonus() + this.getStrength()) * 1.5D)) + 1L);
      // Accuracy counts dex four times and strength twice; crit and evasion below both start from
      // the dex sum alone.
      this.setAcc((this.getAgilityBonus() + this.getIntellect()) * 4L + (this.getStrengthBonus() + this.getStrength()) * 2L);
      this.setCri(this.getAgilityBonus() + this.getIntellect());
      // The con base comes from getExpToNext, the vitality field, plus its item bonus.
      double defBase = (double)(this.getVitalityBonus() + this.getExpToNext());
      // Defense scales by level over 90; at level 90 a base of 20 gives 2*20 = 40.
      this.setDef((long)(((double)this.getLevel() / 90.0D + 1.0D) * defBase));
      this.setEva(this.getAgilityBonus() + this.getIntellect());
      // Max HP is ten times the con base, level-scaled, plus 10; level 90 with base 20 gives
      // 2*200+10 = 410.
      this.setHpMax((long)(((double)this.getLevel() / 90.0D + 1.0D) * (double)((this.getVitalityBonus() + this.getExpToNext()) * 10L)) + 10L);
      // Threshold is (level*10) raised to (level/200+1), truncated: level 100 gives 1000^1.5 =
      // 31622, level 200 gives 2000^2 = 4000000. Level 0 yields 0, which the gainExp loop treats
      // as no level-up.
      long fixedExp = (long)Math.pow((double)(this.getLevel() * 10L), (double)this.getLevel() / 200.0D + 1.0D);
      this.expToNext = ValueFormat.appendValue(new StringBuilder(), fixedExp);
      // Up to five extra items; each found one is cast to SocketableItem below and adds its stats
      // and option strings in this order.
      Item firstExtra = (Item)CollectionUtils.findAny(this.items, new ItemFilter(7));
      Item secondExtra = (Item)CollectionUtils.findAny(this.items, new MultiFilterPredicate(2));
      Item thirdExtra = (Item)CollectionUtils.findAny(this.items, new ItemMatcher4(3));
      Item fourthExtra = (Item)CollectionUtils.findAny(this.items, new RaidFilter(2));
      Item fifthExtra = (Item)CollectionUtils.findAny(this.items, new ItemFilter(2));
      // the single equipped item with id 10001; it only contributes option codes
      Item equippedStack = null;
      for (Object entry : this.items) {
         Item candidate = (Item)entry;
         if (candidate instanceof SocketableItem && candidate.getId() == 10001L && ((SocketableItem)candidate).equipped) {
            if (equippedStack != null) {
               throw new SequenceException("Sequence is not single");
            }
            equippedStack = candidate;
         }
      }

      // Option strings of the extra items and the equipped stack are joined here in order, empty
      // or null strings skipped by TextUtils.isEmpty.
      String optionCode = "";
      if(firstExtra != null) {
         SocketableItem socketableItem = (SocketableItem)firstExtra;
         // Item stats map crosswise: strength to attack, defense to accuracy, agility to crit,
         // intellect to defense, vitality to evasion, luck to max HP. These flat additions come
         // before the rate step, so they are scaled too.
         this.setAtt(this.getAtt() + socketableItem.getStrength());
         this.setAcc(this.getAcc() + socketableItem.getDefense());
         this.setCri(this.getCri() + socketableItem.getAgility());
         this.setDef(this.getDef() + socketableItem.getIntellect());
         this.setEva(this.getEva() + socketableItem.getVitality());
         this.setHpMax(this.getHpMax() + socketableItem.getLuck());
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if(!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      if (secondExtra != null) {
         SocketableItem socketableItem = (SocketableItem)secondExtra;
         this.setAtt(this.getAtt() + socketableItem.getStrength());
         this.setAcc(this.getAcc() + socketableItem.getDefense());
         this.setCri(this.getCri() + socketableItem.getAgility());
         this.setDef(this.getDef() + socketableItem.getIntellect());
         this.setEva(this.getEva() + socketableItem.getVitality());
         this.setHpMax(this.getHpMax() + socketableItem.getLuck());
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      if(thirdExtra != null) {
         SocketableItem socketableItem = (SocketableItem)thirdExtra;
         this.setAtt(this.getAtt() + socketableItem.getStrength());
         this.setAcc(this.getAcc() + socketableItem.getDefense());
         this.setCri(this.getCri() + socketableItem.getAgility());
         this.setDef(this.getDef() + socketableItem.getIntellect());
         this.setEva(this.getEva() + socketableItem.getVitality());
         this.setHpMax(this.getHpMax() + socketableItem.getLuck());
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      if(fourthExtra != null) {
         SocketableItem socketableItem = (SocketableItem)fourthExtra;
         this.setAtt(this.getAtt() + socketableItem.getStrength());
         this.setAcc(this.getAcc() + socketableItem.getDefense());
         this.setCri(this.getCri() + socketableItem.getAgility());
         this.setDef(this.getDef() + socketableItem.getIntellect());
         this.setEva(this.getEva() + socketableItem.getVitality());
         this.setHpMax(this.getHpMax() + socketableItem.getLuck());
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if(!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      if(fifthExtra != null) {
         SocketableItem socketableItem = (SocketableItem)fifthExtra;
         this.setAtt(this.getAtt() + socketableItem.getStrength());
         this.setAcc(this.getAcc() + socketableItem.getDefense());
         this.setCri(this.getCri() + socketableItem.getAgility());
         this.setDef(this.getDef() + socketableItem.getIntellect());
         this.setEva(this.getEva() + socketableItem.getVitality());
         this.setHpMax(this.getHpMax() + socketableItem.getLuck());
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if(!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      if(equippedStack != null) {
         SocketableItem socketableItem = (SocketableItem)equippedStack;
         if (!TextUtils.isEmpty(socketableItem.optionOne)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionOne).toString();
         }

         if (!TextUtils.isEmpty(socketableItem.optionTwo)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionTwo).toString();
         }

         if(!TextUtils.isEmpty(socketableItem.optionThree)) {
            optionCode = new StringBuilder(optionCode).append(socketableItem.optionThree).toString();
         }
      }

      // Resetting here stops repeated init calls from compounding the rates.
      this.bonusRateOne = 1.0D;
      this.bonusRateTwo = 1.0D;
      this.extraTotal = 0;
      double attRate = 1.0D;
      double accRate = 1.0D;
      double criRate = 1.0D;
      double defRate = 1.0D;
      double evaRate = 1.0D;
      double hpRate = 1.0D;

      // option codes are pairs of a letter naming the stat and a digit giving the amount
      for(int optionIndex = 0; optionIndex < optionCode.length(); optionIndex += 2) {
         if(optionCode.charAt(optionIndex) == 'a') {
            attRate = attRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'b') {
            accRate = accRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'c') {
            criRate = criRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'd') {
            defRate = defRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'e') {
            evaRate = evaRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'f') {
            hpRate = hpRate + GameUtils.getRate(optionCode.charAt(optionIndex + 1));
         } else if(optionCode.charAt(optionIndex) == 'g') {
            // A non-digit second character makes parseDouble throw NumberFormatException; 'i'
            // codes fail the same way through parseInt.
            this.bonusRateOne += Double.parseDouble("" + optionCode.charAt(optionIndex + 1)) * 0.01D;
         } else if(optionCode.charAt(optionIndex) == 'h') {
            this.bonusRateTwo += Double.parseDouble("" + optionCode.charAt(optionIndex + 1)) * 0.01D;
         } else if(optionCode.charAt(optionIndex) == 'i') {
            this.extraTotal += Integer.parseInt("" + optionCode.charAt(optionIndex + 1));
         }
      }

      // Rates apply once to the summed stats and the products are truncated toward zero.
      this.setAtt((long)((double)this.getAtt() * attRate));
      this.setAcc((long)((double)this.getAcc() * accRate));
      this.setCri((long)((double)this.getCri() * criRate));
      this.setDef((long)((double)this.getDef() * defRate));
      this.setEva((long)((double)this.getEva() * evaRate));
      this.setHpMax((long)((double)this.getHpMax() * hpRate));
      if(updateHp) {
         this.setHpNow(this.getHpMax());
      }

      // Without a refill, current HP is clamped so it never exceeds a lowered maximum.
      if(this.getHpNow() > this.getHpMax()) {
         this.setHpNow(this.getHpMax());
      }

   }

   /**
    * Built by plain concatenation with the session key; neither this nor setLucky marks the state
    * dirty or notifies.
    */
   public final void setMood(int value) {
      this.mood = MyApplication.getSessionKey() + value;
   }

   public final void setLucky(int value) {
      this.lucky = MyApplication.getSessionKey() + value;
   }

   /**
    * Marks the state dirty before the write and notifies after; setGem, setCharmBonus and
    * setLuckyBonus all route here.
    */
   public final void setCritBonus(int value) {
      this.isDirty = true;
      this.critBonus = MyApplication.getSessionKey() + value;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   public final void setChangeDate(DateTime changeDate) {
      this.changeDate = changeDate;
   }

   public final void setSkillPoints(int value) {
      this.skillPoints = MyApplication.getSessionKey() + value;
      this.isDirty = true;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   /**
    * setArenaTickets routes here, so tier changes mark the state dirty and notify.
    */
   public final void setTier(int value) {
      this.tierNumber = value;
      this.isDirty = true;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   public final void setStatPoints(int value) {
      this.statPoints = value;
      this.isDirty = true;
      Emitter listener = this.listener;
      if (listener != null) {
         listener.onNext(0);
      }
   }

   /**
    * Sends the whole character to the API service. Equipped weapon, armor, helmet, boots and ring
    * go first with slots -1 to -5, each cast to SocketableItem, so a non-socketable item in one of
    * them throws ClassCastException. Inventory items follow with their slot index, then titles.
    */
   public final void submitCharacter(Request request, CollectionMapper collectionMapper) {
      ArrayList<ItemModel> itemutils = new ArrayList<>();
      if(this.equipWeapon != null) {
         SocketableItem socketableItem = (SocketableItem)this.equipWeapon;
         itemutils.add(new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, 1, socketableItem.equipped, -1, socketableItem.getIndex()));
      }

      if(this.equipArmor != null) {
         SocketableItem socketableItem = (SocketableItem)this.equipArmor;
         itemutils.add(new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, 1, socketableItem.equipped, -2, socketableItem.getIndex()));
      }

      if(this.equipHelmet != null) {
         SocketableItem socketableItem = (SocketableItem)this.equipHelmet;
         itemutils.add(new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, 1, socketableItem.equipped, -3, socketableItem.getIndex()));
      }

      if(this.equipBoots != null) {
         SocketableItem socketableItem = (SocketableItem)this.equipBoots;
         itemutils.add(new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, 1, socketableItem.equipped, -4, socketableItem.getIndex()));
      }

      if(this.equipRing != null) {
         SocketableItem socketableItem = (SocketableItem)this.equipRing;
         itemutils.add(new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, 1, socketableItem.equipped, -5, socketableItem.getIndex()));
      }

      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Item itemIterator = (Item)iterator.next();
         if(itemIterator != null) {
            // indexOf returns the first equal element, so two equal items in different slots would
            // both report the first slot.
            int slotIndex = this.items.indexOf(itemIterator);
            ItemModel itemModel;
            if(itemIterator instanceof SocketableItem) {
               int quantity = 1;
               // Socketable items report quantity 1 except the id 10001 stack, which sends its
               // count.
               if(itemIterator.getId() == 10001L) {
                  quantity = (int)itemIterator.getCount();
               }

               SocketableItem socketableItem = (SocketableItem)itemIterator;
               itemModel = new ItemModel(this.nickname, (int)socketableItem.getId(), (int)socketableItem.getCritRate(), (int)socketableItem.getDexterity(), (int)socketableItem.getHp(), (int)socketableItem.getMp(), (int)socketableItem.getSpeed(), (int)socketableItem.getResistance(), (int)socketableItem.getBonusSlots(), (int)socketableItem.getBaseSlots(), socketableItem.socketCodes, socketableItem.optionOne, socketableItem.optionTwo, socketableItem.optionThree, quantity, socketableItem.equipped, slotIndex, socketableItem.getIndex());
            } else {
               if(itemIterator instanceof Accessory) {
                  // Accessories send index 0 and quantity 1, talismans their index with quantity
                  // 1, and any other item its count with index 0.
                  itemModel = new ItemModel(this.nickname, (int)itemIterator.getId(), 0, 0, 0, 0, 0, 0, 0, 0, (String)null, (String)null, (String)null, (String)null, 1, false, slotIndex, 0);
               } else if(itemIterator instanceof Talisman) {
                  itemModel = new ItemModel(this.nickname, (int)itemIterator.getId(), 0, 0, 0, 0, 0, 0, 0, 0, (String)null, (String)null, (String)null, (String)null, 1, false, slotIndex, itemIterator.getIndex());
               } else {
                  itemModel = new ItemModel(this.nickname, (int)itemIterator.getId(), 0, 0, 0, 0, 0, 0, 0, 0, (String)null, (String)null, (String)null, (String)null, (int)itemIterator.getCount(), false, slotIndex, 0);
               }
            }

            itemutils.add(itemModel);
         }
      }

      ArrayList<TitleModel> titles = new ArrayList<>();
      // Titles are read from the static instance, not from this object.
      Iterator iterator1 = instance.titles.iterator();

      while(iterator1.hasNext()) {
         TitleModel2 titleModel2 = (TitleModel2)iterator1.next();
         titles.add(new TitleModel(titleModel2.getNickname(), titleModel2.getCode(), titleModel2.getCount(), titleModel2.isEquip()));
      }

      CharacterModel characterModel = new CharacterModel(this.email, this.nickname, this.getLevel(), this.getExp(), this.getEnergyValue(), this.getStrength(), this.getIntellect(), this.getExpToNext(), this.getEnergy(), this.getVitality(), this.getAgility(), this.getEvasion(), this.createdAt, this.tierNumber, this.endDate, this.startDate, this.expireDate, this.renewDate, this.statPoints, this.rankBonus, this.guildRank, this.titleLevel, this.luckBonus, this.charmBonus, this.getSkillPoints(), this.getLucky(), itemutils, this.getCritBonus(), this.getMood(), this.lastLogin, titles, this.changeDate);
      // The request runs on the IO scheduler, and results are observed on the main thread.
      Single call = MyApplication.getApiService().updateCharacter(characterModel).subscribeOn(Schedulers.io());
      Scheduler scheduler = AndroidSchedulers.mainThread();
      SingleObserveOn observed = new SingleObserveOn<>(call, scheduler);
      // The mapped result passes through SlotPredicate(3), FilterMapper(3) decides resubscription
      // on error, and a CallbackSubscriber holding the caller's request and mapper receives the
      // outcome.
      SlotPredicate fallback = new SlotPredicate(3);
      (new SingleMap<>(observed, fallback)).retryWhen(new FilterMapper(3)).subscribe(new CallbackSubscriber(request, collectionMapper));
   }

   // The names under which the screens read and write the values above. Gold is energyValue and
   // gems are critBonus, as submitCharacter sends them; medals are skillPoints, the exp boost
   // ticket count is lucky, and the skill levels are the fields login fills from the character.
   public final long getGold() {
      return this.getEnergyValue();
   }

   public final void setGold(long value) {
      this.setEnergyValue(value);
   }

   public final int getGem() {
      return this.getCritBonus();
   }

   /**
    * getLuckyBonus, getGems and getGemCount all return the same critBonus value as getGem.
    */
   public final int getLuckyBonus() {
      return this.getCritBonus();
   }

   public final int getGems() {
      return this.getCritBonus();
   }

   public final int getGemCount() {
      return this.getCritBonus();
   }

   public final void setGem(int value) {
      this.setCritBonus(value);
   }

   /**
    * Writes critBonus through setCritBonus; the charmBonus int read by getCharmBonus and
    * getRecallSkill stays unchanged.
    */
   public final void setCharmBonus(int value) {
      this.setCritBonus(value);
   }

   public final int getStatPoints() {
      return this.statPoints;
   }

   /**
    * Writes the lucky string; the luckBonus int read by getLuckBonus and getBlizzardSkill stays
    * unchanged.
    */
   public final void setLuckBonus(int value) {
      this.setLucky(value);
   }

   public final int getMedal() {
      return this.getSkillPoints();
   }

   public final int getMedals() {
      return this.getSkillPoints();
   }

   public final void setMedal(int value) {
      this.setSkillPoints(value);
   }

   /**
    * getMaxExp and getExpMax both return the threshold init last wrote.
    */
   public final long getMaxExp() {
      return this.getExpNext();
   }

   public final long getExpMax() {
      return this.getExpNext();
   }

   /**
    * Unlike gainExp, it stores the value without checking for level-ups, marking dirty or
    * notifying.
    */
   public final void setExp(long value) {
      this.exp = ValueFormat.appendValue(new StringBuilder(), value);
   }

   public final DateTime getExpireDate() {
      return this.expireDate;
   }

   public final void setArenaTickets(int value) {
      this.setTier(value);
   }

   /**
    * The five skill getters return plain int fields that this class only reads.
    */
   public final int getResurrectionSkill() {
      return this.rankBonus;
   }

   public final int getRestorationSkill() {
      return this.guildRank;
   }

   public final int getEncourageSkill() {
      return this.titleLevel;
   }

   public final int getBlizzardSkill() {
      return this.luckBonus;
   }

   public final int getRecallSkill() {
      return this.charmBonus;
   }

   public final void setLuckyBonus(int value) {
      this.setCritBonus(value);
   }

   // The exp tickets: triple exp is lucky and double exp is evasion, as submitCharacter sends them.
   public final int getTripleExpCount() {
      return this.getLucky();
   }

   public final void setTripleExpCount(int value) {
      this.setLucky(value);
   }

   public final long getDoubleExpCount() {
      return this.getEvasion();
   }

   /**
    * Routes to setIntellect, so the value lands in the evasion field and no notification is sent.
    */
   public final void setDoubleExpCount(long value) {
      this.setIntellect(value);
   }

   // The screens read and write the base stats and dungeon stages under these names: str is
   // getStrength/setStrength, dex getIntellect/setAgility, con getExpToNext/setVitality, their item
   // bonuses getStrengthBonus, getAgilityBonus and getVitalityBonus; the current dungeon stage is
   // getVitality/setDefenseBonus and the highest reached getAgility/setAgilityBonus.
   public final long getExpToNext() {
      return Long.parseLong(this.vitality.split(MyApplication.getSessionKey())[1]);
   }

   /**
    * Writes the intellect field, which getVitality reads back; no dirty flag or notification.
    */
   public final void setDefenseBonus(long value) {
      this.intellect = ValueFormat.appendValue(new StringBuilder(), value);
   }

   /**
    * Writes the wisdom field, which getAgility reads back; no dirty flag or notification.
    */
   public final void setAgilityBonus(long value) {
      this.wisdom = ValueFormat.appendValue(new StringBuilder(), value);
   }

   public final long getStreak() {
      return this.streak;
   }

   public final long getBestStreak() {
      return this.bestStreak;
   }

   /**
    * Stores the value as given without comparing it to streak or the previous best.
    */
   public final void setBestStreak(long value) {
      this.bestStreak = value;
   }

   public static PlayerState getInstance() {
      return instance;
   }
}
