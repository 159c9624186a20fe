/*
 * Computes the player's battle stats from encoded strength, dexterity and constitution plus the
 * level, then adds equipment found in a fixed list of 60 slots. init derives base values with the
 * same formulas GuildStats uses, looks up one item per slot kind with a predicate, adds flat stats
 * from five of them, gathers option strings from all six into per-stat multipliers, and applies a
 * final 1.07 factor. Base stats are stored as encoded strings and decoded on every read by
 * splitting on the session key.
 */
package app.battle2;

import app.base.GameUtils;
import app.listeners.RaidFilter;
import app.listeners.TitleFilter;

import android.text.TextUtils;

import app.filters.ItemFilter;
import app.listeners.MultiFilterPredicate;
import app.mapper.CollectionMapper;
import app.equipment.Item;
import app.equipment.SocketableItem;

import com.telvero.colosseum2.util.MyApplication;

import app.util.CollectionUtils;

import java.util.ArrayList;


public final class PlayerStats extends BaseStats {
    public static PlayerStats instance;
    public String itemCode, itemName;
    /**
     * Base stats start from the text built from "1"; with no setters in this class, any writer
     * must store the same encoding the getters split.
     */
    public String str = TextBuilder.appendText(new StringBuilder(), "1");
    public String dex = TextBuilder.appendText(new StringBuilder(), "1");
    public String con = TextBuilder.appendText(new StringBuilder(), "1");

    /**
     * Holds 60 positions, filled with null by the constructor.
     */
    public final ArrayList slots = new ArrayList();

    public PlayerStats() {
        // Pre-filling nulls lets callers use set(index, item) for indexes 0–59 without growing the
        // list.
        for (int i = 0; i < 60; i++) {
            slots.add(null);
        }
    }

    @Override
    public final void init(boolean z) {
        double strPart = (double) getStr() * 1.5;
        double levelFactor = 1.0 + (double) getLevel() / 80.0;
        // Strength 20 at level 40 gives 20 × 1.5 × (1 + 40/80) = 45, plus 1 makes attack 46.
        setAtt((long) (strPart * levelFactor) + 1L);

        setAcc(getStr() * 2L + getDex() * 4L);
        setCri(getDex());

        double conPart = (double) getCon();
        double levelFactorDef = 1.0 + (double) getLevel() / 90.0;
        setDef((long) (conPart * levelFactorDef));

        setEva(getDex());

        double conPartHp = getCon() * 10L;
        double levelFactorHp = 1.0 + (double) getLevel() / 90.0;
        // Constitution 5 at level 0 gives 5 × 10 × 1 + 10 = max HP 60.
        setHpMax((long) (conPartHp * levelFactorHp) + 10L);

        Item weapon = null;
        // Any exception from a lookup or its cast to Item is swallowed and leaves that piece null,
        // so a missing or failing slot adds nothing.
        try {
            weapon = (Item) CollectionUtils.find(slots, new ItemFilter(7));
        } catch (Exception ignored) {}

        Item helmet = null;
        try {
            helmet = (Item) CollectionUtils.find(slots, new MultiFilterPredicate(2));
        } catch (Exception ignored) {}

        Item armor = null;
        try {
            armor = (Item) CollectionUtils.find(slots, new TitleFilter(3));
        } catch (Exception ignored) {}

        Item shoes = null;
        try {
            shoes = (Item) CollectionUtils.find(slots, new RaidFilter(3));
        } catch (Exception ignored) {}

        Item shield = null;
        try {
            shield = (Item) CollectionUtils.find(slots, new ItemFilter(2));
        } catch (Exception ignored) {}

        Item raidHard = null;
        try {
            raidHard = (Item) CollectionUtils.find(slots, new CollectionMapper(9));
        } catch (Exception ignored) {}

        // Pieces are folded in the fixed order weapon, helmet, armor, shoes, shield, raid item;
        // that order sets the order of pairs in the options string.
        String aggregatedOptions = "";

        if (weapon != null) {
            // This cast sits outside any try, so a found piece that is not a SocketableItem throws
            // and ends init.
            SocketableItem item = (SocketableItem) weapon;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());
            // Starting from an empty builder matches appending, because aggregatedOptions is still
            // empty at this point.
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder("").append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        if (helmet != null) {
            SocketableItem item = (SocketableItem) helmet;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        if (armor != null) {
            SocketableItem item = (SocketableItem) armor;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        if (shoes != null) {
            SocketableItem item = (SocketableItem) shoes;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        if (shield != null) {
            SocketableItem item = (SocketableItem) shield;
            setAtt(getAtt() + item.getStrength());
            setAcc(getAcc() + item.getDefense());
            setCri(getCri() + item.getAgility());
            setDef(getDef() + item.getIntellect());
            setEva(getEva() + item.getVitality());
            setHpMax(getHpMax() + item.getLuck());
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        // This slot only contributes its options, not flat stats
        if (raidHard != null) {
            SocketableItem item = (SocketableItem) raidHard;
            if (!TextUtils.isEmpty(item.optionOne)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionOne).toString();
            if (!TextUtils.isEmpty(item.optionTwo)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionTwo).toString();
            if (!TextUtils.isEmpty(item.optionThree)) aggregatedOptions = new StringBuilder(aggregatedOptions).append(item.optionThree).toString();
        }

        // With no option pairs every multiplier stays 1.0 and only the final 1.07 factor changes
        // the stats.
        double attMultiplier = 1.0;
        double accMultiplier = 1.0;
        double criMultiplier = 1.0;
        double defMultiplier = 1.0;
        double evaMultiplier = 1.0;
        double hpMultiplier = 1.0;

        // Every second character is a stat letter selecting which multiplier to update
        for (int i = 0; i < aggregatedOptions.length(); i += 2) {
            if (aggregatedOptions.charAt(i) == 'a') {
                // An odd-length options string whose last character is one of a–f makes charAt(i +
                // 1) throw.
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

        // Final 7% step, truncated: max HP 60 becomes 64 (64.2).
        setAtt((long) (getAtt() * 1.07));
        setAcc((long) (getAcc() * 1.07));
        setCri((long) (getCri() * 1.07));
        setDef((long) (getDef() * 1.07));
        setEva((long) (getEva() * 1.07));
        setHpMax((long) (getHpMax() * 1.07));

        if (z) {
            setHpNow(getHpMax());
        }
        // Runs even when z is false, keeping current HP no higher than the recomputed maximum.
        if (getHpNow() > getHpMax()) {
            setHpNow(getHpMax());
        }
    }

    // Stat values are stored split-encoded; the number is the second part
    public final long getCon() {
        // The stored text must split into at least two parts on the key, read as a regular
        // expression, and its second part must parse as a long; otherwise the read throws.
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
