/*
 * Builds one shared guild combatant from a guild model and then turns it into battle stats.
 * buildFromGuild replaces the static instance, averages member levels, sums member strength,
 * dexterity and constitution, and turns guild items into flat base-stat bonuses or equipment
 * objects. init must run afterwards: it derives attack, accuracy, critical, defense, evasion and
 * max HP from those totals and the level, adds each equipment piece's stats, collects their option
 * strings into per-stat multipliers and applies a final 1.07 factor. The three base stats are held
 * as encoded strings written through ValueFormat and read back by splitting on the session key.
 */
package app.battle2;

import app.base.GameUtils;
import android.text.TextUtils;

import app.equipment.Armor;
import app.equipment.Helmet;
import app.equipment.RaidHardEquip;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.ValueFormat;
import app.equipment.Weapon;

import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class GuildStats extends BaseStats {
    /**
     * Each buildFromGuild call swaps in a new object, so a reference kept to the previous instance
     * no longer sees later builds.
     */
    public static GuildStats instance;
    public String guildName;
    public List<GuildModel.User> members;
    /**
     * Base stats live only in encoded string form, starting from the text built from "0"; write
     * them through setStr, setDex and setCon so the getters can split and parse them.
     */
    public String str = TextBuilder.appendText(new StringBuilder(), "0");
    public String dex = TextBuilder.appendText(new StringBuilder(), "0");
    public String con = TextBuilder.appendText(new StringBuilder(), "0");

    /**
     * Filled by buildFromGuild with Weapon, Helmet, Armor, ShoesItem, ShieldItem and RaidHardEquip
     * objects; init casts every entry to SocketableItem.
     */
    public final ArrayList equipment = new ArrayList();

    public static void buildFromGuild(GuildModel guild) {
        instance = new GuildStats();
        instance.members = guild.getMembers();
        instance.setLevel(0L);
        int validMemberCount = 0;
        // Members with grade 100 are left out of the averaged level and summed stats
        for (GuildModel.User member : guild.getMembers()) {
            if (member.getGuildMemberGrade() == 100) continue;
            // Level holds a running total here and becomes an average only after the division
            // below.
            instance.setLevel(instance.getLevel() + member.getLevel());
            instance.setStr(instance.getStr() + member.getStr());
            instance.setDex(instance.getDex() + member.getDex());
            instance.setCon(instance.getCon() + member.getCon());
            validMemberCount++;
        }
        // Integer division truncates the average: levels 10 and 15 give 12. If every member has
        // grade 100 or the list is empty, the count is 0 and the level stays 0.
        if (validMemberCount > 0) {
            instance.setLevel(instance.getLevel() / validMemberCount);
        }

        // Item bonuses are applied after the level average, so they raise base stats but never the
        // level, and they are not filtered by member grade.
        for (GuildModel.Item item : guild.getItems()) {
            long itemCode = item.getCode();
            long modStr = item.getAtt();
            long modDex = item.getAcc();
            long modCon = item.getCri();
            long modSwing = item.getDef();
            long modRegen = item.getEva();
            long modArmor = item.getHp();
            long slots = item.getSocketCount();
            long baseSlots = item.getLuckySocketCount();
            // A null gem string becomes empty, while the three option strings pass through as they
            // are, possibly null; init tolerates null options because TextUtils.isEmpty treats
            // null as empty.
            String socketCodes = item.getGems() == null ? "" : item.getGems();
            String optionOne = item.getMo1();
            String optionTwo = item.getMo2();
            String optionThree = item.getMo3();

            // Codes 70/71, 80/81 and 90/91 add 2 or 4 straight to strength, dexterity or
            // constitution and create no equipment; two code 71 items plus one code 80 item add 8
            // strength and 2 dexterity.
            if (itemCode == 70L) {
                instance.setStr(instance.getStr() + 2L);
            } else if (itemCode == 71L) {
                instance.setStr(instance.getStr() + 4L);
            } else if (itemCode == 80L) {
                instance.setDex(instance.getDex() + 2L);
            } else if (itemCode == 81L) {
                instance.setDex(instance.getDex() + 4L);
            } else if (itemCode == 90L) {
                instance.setCon(instance.getCon() + 2L);
            } else if (itemCode == 91L) {
                instance.setCon(instance.getCon() + 4L);
            } else if (itemCode >= 100L && itemCode < 200L) {
                Weapon weapon = new Weapon(itemCode);
                weapon.setCritRate(modStr);
                weapon.setDexterity(modDex);
                weapon.setHp(modCon);
                weapon.setMp(modSwing);
                weapon.setSpeed(modRegen);
                weapon.setResistance(modArmor);
                weapon.setBonusSlots(slots);
                weapon.setBaseSlots(baseSlots);
                weapon.socketCodes = socketCodes;
                weapon.optionOne = optionOne;
                weapon.optionTwo = optionTwo;
                weapon.optionThree = optionThree;
                // initStats is called only after every value, socket string and option has been
                // set on the piece.
                weapon.initStats();
                instance.equipment.add(weapon);
            } else if (itemCode >= 200L && itemCode < 300L) {
                Helmet helmet = new Helmet(itemCode);
                helmet.setCritRate(modStr);
                helmet.setDexterity(modDex);
                helmet.setHp(modCon);
                helmet.setMp(modSwing);
                helmet.setSpeed(modRegen);
                helmet.setResistance(modArmor);
                helmet.setBonusSlots(slots);
                helmet.setBaseSlots(baseSlots);
                helmet.socketCodes = socketCodes;
                helmet.optionOne = optionOne;
                helmet.optionTwo = optionTwo;
                helmet.optionThree = optionThree;
                helmet.initStats();
                instance.equipment.add(helmet);
            } else if (itemCode >= 300L && itemCode < 400L) {
                Armor armor = new Armor(itemCode);
                armor.setCritRate(modStr);
                armor.setDexterity(modDex);
                armor.setHp(modCon);
                armor.setMp(modSwing);
                armor.setSpeed(modRegen);
                armor.setResistance(modArmor);
                armor.setBonusSlots(slots);
                armor.setBaseSlots(baseSlots);
                armor.socketCodes = socketCodes;
                armor.optionOne = optionOne;
                armor.optionTwo = optionTwo;
                armor.optionThree = optionThree;
                armor.initStats();
                instance.equipment.add(armor);
            } else if (itemCode >= 400L && itemCode < 500L) {
                ShoesItem shoes = new ShoesItem(itemCode);
                shoes.setCritRate(modStr);
                shoes.setDexterity(modDex);
                shoes.setHp(modCon);
                shoes.setMp(modSwing);
                shoes.setSpeed(modRegen);
                shoes.setResistance(modArmor);
                shoes.setBonusSlots(slots);
                shoes.setBaseSlots(baseSlots);
                shoes.socketCodes = socketCodes;
                shoes.optionOne = optionOne;
                shoes.optionTwo = optionTwo;
                shoes.optionThree = optionThree;
                shoes.initStats();
                instance.equipment.add(shoes);
            } else if (itemCode >= 500L && itemCode < 600L) {
                ShieldItem shield = new ShieldItem(itemCode);
                shield.setCritRate(modStr);
                shield.setDexterity(modDex);
                shield.setHp(modCon);
                shield.setMp(modSwing);
                shield.setSpeed(modRegen);
                shield.setResistance(modArmor);
                shield.setBonusSlots(slots);
                shield.setBaseSlots(baseSlots);
                shield.socketCodes = socketCodes;
                shield.optionOne = optionOne;
                shield.optionTwo = optionTwo;
                shield.optionThree = optionThree;
                shield.initStats();
                instance.equipment.add(shield);
            } else if (itemCode == 10001L) {
                RaidHardEquip raidHardEquip = new RaidHardEquip(itemCode);
                raidHardEquip.optionOne = optionOne;
                raidHardEquip.optionTwo = optionTwo;
                raidHardEquip.optionThree = optionThree;
                instance.equipment.add(raidHardEquip);
            }
        }
    }

    public final void setCon(long value) {
        // Each setter re-encodes the number into a fresh string and replaces the stored one; the
        // getters decode it again on every read.
        con = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final void setDex(long value) {
        dex = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final void setStr(long value) {
        str = ValueFormat.appendValue(new StringBuilder(), value);
    }

    /**
     * Call after buildFromGuild; every derived stat is recomputed from the base stats, level and
     * equipment. Passing true refills current HP to the new max, and either way current HP is
     * clamped to it.
     */
    @Override
    public final void init(boolean z) {
        double strPart = (double) getStr() * 1.5;
        double levelFactor = 1.0 + (double) getLevel() / 80.0;
        // Strength 10 at level 80 gives 10 × 1.5 × (1 + 80/80) = 30, plus 1 makes attack 31; at
        // level 0 the factor is 1.
        setAtt((long) (strPart * levelFactor) + 1L);

        // Strength 10 and dexterity 5 give accuracy 10 × 2 + 5 × 4 = 40; dexterity alone also
        // seeds critical and evasion.
        setAcc(getStr() * 2L + getDex() * 4L);
        setCri(getDex());

        double conPart = (double) getCon();
        double levelFactorDef = 1.0 + (double) getLevel() / 90.0;
        // Constitution 9 at level 90 gives 9 × (1 + 90/90) = defense 18; the long cast drops any
        // fraction.
        setDef((long) (conPart * levelFactorDef));

        setEva(getDex());

        double conPartHp = getCon() * 10L;
        double levelFactorHp = 1.0 + (double) getLevel() / 90.0;
        // Constitution 9 at level 90 gives 90 × 2 = 180, plus 10 is max HP 190; at level 0 it is
        // constitution × 10 + 10.
        setHpMax((long) (conPartHp * levelFactorHp) + 10L);

        String aggregatedOptions = "";
        // Flat item bonuses are added before the multipliers, so option rates scale them too;
        // getStrength feeds attack, getDefense accuracy, getAgility critical, getIntellect
        // defense, getVitality evasion and getLuck max HP.
        for (Object obj : equipment) {
            SocketableItem item = (SocketableItem) obj;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());

            // Options of all pieces are concatenated in list order into one string of letter–rate
            // pairs; null or empty options add nothing.
            if (!TextUtils.isEmpty(item.optionOne)) {
                aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            }
            if (!TextUtils.isEmpty(item.optionTwo)) {
                aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            }
            if (!TextUtils.isEmpty(item.optionThree)) {
                aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
            }
        }

        // Multipliers start at 1.0 and rates are added, not compounded: two attack pairs with rate
        // r give 1 + 2r, not (1 + r)².
        double attMultiplier = 1.0;
        double accMultiplier = 1.0;
        double criMultiplier = 1.0;
        double defMultiplier = 1.0;
        double evaMultiplier = 1.0;
        double hpMultiplier = 1.0;

        // Every second character is a stat letter selecting which multiplier to update
        for (int i = 0; i < aggregatedOptions.length(); i += 2) {
            if (aggregatedOptions.charAt(i) == 'a') {
                // GameUtils.getRate turns the character after each stat letter into a rate; other
                // letters are skipped together with their partner, and an odd-length string whose
                // last character is one of a–f makes charAt(i + 1) throw.
                attMultiplier = attMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            } else if (aggregatedOptions.charAt(i) == 'b') {
                accMultiplier = accMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            } else if (aggregatedOptions.charAt(i) == 'c') {
                criMultiplier = criMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            } else if (aggregatedOptions.charAt(i) == 'd') {
                defMultiplier = defMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            } else if (aggregatedOptions.charAt(i) == 'e') {
                evaMultiplier = evaMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            } else if (aggregatedOptions.charAt(i) == 'f') {
                hpMultiplier = hpMultiplier + GameUtils.getRate(aggregatedOptions.charAt(i + 1));
            }
        }

        // Each product is truncated toward zero by the long cast.
        setAtt((long) (getAtt() * attMultiplier));
        setAcc((long) (getAcc() * accMultiplier));
        setCri((long) (getCri() * criMultiplier));
        setDef((long) (getDef() * defMultiplier));
        setEva((long) (getEva() * evaMultiplier));
        setHpMax((long) (getHpMax() * hpMultiplier));

        // A flat 7% on top of everything, truncated again: max HP 190 becomes 203 (203.3).
        setAtt((long) (getAtt() * 1.07));
        setAcc((long) (getAcc() * 1.07));
        setCri((long) (getCri() * 1.07));
        setDef((long) (getDef() * 1.07));
        setEva((long) (getEva() * 1.07));
        setHpMax((long) (getHpMax() * 1.07));

        if (z) {
            setHpNow(getHpMax());
        }
        // Runs even when z is false, so a lower new maximum never leaves current HP above it.
        if (getHpNow() > getHpMax()) {
            setHpNow(getHpMax());
        }
    }

    // Stat values are stored split-encoded; the number is the second part
    public final long getCon() {
        // split treats the key as a regular expression; the stored text must yield at least two
        // parts or tokens[1] throws, and the second part must parse as a long or parseLong throws.
        String[] tokens = con.split(MyApplication.getSessionKey());
        return Long.parseLong(tokens[1]);
    }

    public final long getDex() {
        String[] tokens = dex.split(MyApplication.getSessionKey());
        return Long.parseLong(tokens[1]);
    }

    public final long getStr() {
        String[] tokens = str.split(MyApplication.getSessionKey());
        return Long.parseLong(tokens[1]);
    }
}
