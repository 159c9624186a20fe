/*
 * Builds one shared guild stat block from server guild data and turns it into combat stats.
 * build() replaces the static instance, sums strength, dexterity and constitution over members,
 * averages level, and converts guild items into stat grants or equipment objects kept in effects.
 * init() then derives attack, accuracy, crit, defense, evasion and max HP from those totals and
 * level. It adds each effect's flat bonuses and scales the results by option multipliers. init
 * relies on the fields build fills, so build must run first.
 */
package app.battle2;

import android.text.TextUtils;

import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

import app.equipment.Armor;
import app.equipment.Helmet;
import app.equipment.RaidHardEquip;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.ValueFormat;
import app.equipment.Weapon;

import java.util.ArrayList;
import java.util.List;

public final class GuildStats2 extends BaseStats {

    // stored as text; the getters split on the session key and read the second part
    public String str = TextBuilder.appendText(new StringBuilder(), "0");
    public String dex = TextBuilder.appendText(new StringBuilder(), "0");
    public String con = TextBuilder.appendText(new StringBuilder(), "0");

    public int minLevel;

    /**
     * Filled by build(); init adds each entry's flat bonuses and reads its three option strings.
     */
    public final ArrayList<SocketableItem> effects = new ArrayList<>();

    public String notice;

    public List<GuildModel.User> members;

    /**
     * Replaced by each build() call and null until the first one.
     */
    public static GuildStats2 instance;

    public static void build(GuildModel guildModel) {
        instance = new GuildStats2();
        instance.members = guildModel.getMembers();
        // Level starts at zero and collects the sum of counted members' levels before being
        // averaged below.
        instance.setLevel(0);
        // minLevel and notice come from the first member only, so an empty member list throws
        // here.
        instance.minLevel = guildModel.getMembers().get(0).getMinLevel();
        instance.notice = guildModel.getMembers().get(0).getNotice();

        int members = 0;
        for (final GuildModel.User member : guildModel.getMembers()) {
            // Members with grade 100 add nothing to the sums and are left out of the count used
            // for the level average.
            if (member.getGuildMemberGrade() == 100) {
                continue;
            }
            instance.setLevel(instance.getLevel() + member.getLevel());
            instance.setStr(instance.getStr() + member.getStr());
            instance.setDex(instance.getDex() + member.getDex());
            instance.setCon(instance.getCon() + member.getCon());
            members++;
        }

        // Only level is averaged; str, dex and con stay as totals. With no counted members the
        // level stays zero and the division is skipped.
        if (members > 0) {
            instance.setLevel(instance.getLevel() / members);
        }

        for (GuildModel.Item item : guildModel.getItems()) {
            long code = item.getCode();

            long att = item.getAtt();
            long acc = item.getAcc();
            long cri = item.getCri();
            long def = item.getDef();
            long eva = item.getEva();
            long hp = item.getHp();
            long baseSlots = item.getSocketCount();
            long bonusSlots = item.getLuckySocketCount();

            // Missing gems become an empty string, while the three option strings are passed on
            // even when null.
            String socketCodes = item.getGems() == null ? "" : item.getGems();
            String optionOne = item.getMo1();
            String optionTwo = item.getMo2();
            String optionThree = item.getMo3();

            // Codes 70/71, 80/81 and 90/91 grant +2/+4 to str, dex and con respectively; 100 to
            // 599 are gear grouped by hundred; 10001 is a raid item; any other code is ignored.
            if (code == 70) {
                instance.setStr(instance.getStr() + 2);
            } else if (code == 71) {
                instance.setStr(instance.getStr() + 4);
            } else if (code == 80) {
                instance.setDex(instance.getDex() + 2);
            } else if (code == 81) {
                instance.setDex(instance.getDex() + 4);
            } else if (code == 90) {
                instance.setCon(instance.getCon() + 2);
            } else if (code == 91) {
                instance.setCon(instance.getCon() + 4);
            } else if (code >= 100 && code < 200) {
                // Each gear branch copies att, acc, cri, def, eva and hp into setCritRate,
                // setDexterity, setHp, setMp, setSpeed and setResistance in that order, then calls
                // initStats before adding the item to effects.
                Weapon weapon = new Weapon(code);
                weapon.setCritRate(att);
                weapon.setDexterity(acc);
                weapon.setHp(cri);
                weapon.setMp(def);
                weapon.setSpeed(eva);
                weapon.setResistance(hp);
                weapon.setBaseSlots(baseSlots);
                weapon.setBonusSlots(bonusSlots);
                weapon.socketCodes = socketCodes;
                weapon.optionOne = optionOne;
                weapon.optionTwo = optionTwo;
                weapon.optionThree = optionThree;

                weapon.initStats();
                instance.effects.add(weapon);
            } else if (code >= 200 && code < 300) {
                Helmet helmet = new Helmet(code);
                helmet.setCritRate(att);
                helmet.setDexterity(acc);
                helmet.setHp(cri);
                helmet.setMp(def);
                helmet.setSpeed(eva);
                helmet.setResistance(hp);
                helmet.setBaseSlots(baseSlots);
                helmet.setBonusSlots(bonusSlots);
                helmet.socketCodes = socketCodes;
                helmet.optionOne = optionOne;
                helmet.optionTwo = optionTwo;
                helmet.optionThree = optionThree;

                helmet.initStats();
                instance.effects.add(helmet);
            } else if (code >= 300 && code < 400) {
                Armor armor = new Armor(code);
                armor.setCritRate(att);
                armor.setDexterity(acc);
                armor.setHp(cri);
                armor.setMp(def);
                armor.setSpeed(eva);
                armor.setResistance(hp);
                armor.setBaseSlots(baseSlots);
                armor.setBonusSlots(bonusSlots);
                armor.socketCodes = socketCodes;
                armor.optionOne = optionOne;
                armor.optionTwo = optionTwo;
                armor.optionThree = optionThree;

                armor.initStats();
                instance.effects.add(armor);
            } else if (code >= 400 && code < 500) {
                ShoesItem shoes = new ShoesItem(code);
                shoes.setCritRate(att);
                shoes.setDexterity(acc);
                shoes.setHp(cri);
                shoes.setMp(def);
                shoes.setSpeed(eva);
                shoes.setResistance(hp);
                shoes.setBaseSlots(baseSlots);
                shoes.setBonusSlots(bonusSlots);
                shoes.socketCodes = socketCodes;
                shoes.optionOne = optionOne;
                shoes.optionTwo = optionTwo;
                shoes.optionThree = optionThree;

                shoes.initStats();
                instance.effects.add(shoes);
            } else if (code >= 500 && code < 600) {
                ShieldItem shield = new ShieldItem(code);
                shield.setCritRate(att);
                shield.setDexterity(acc);
                shield.setHp(cri);
                shield.setMp(def);
                shield.setSpeed(eva);
                shield.setResistance(hp);
                shield.setBaseSlots(baseSlots);
                shield.setBonusSlots(bonusSlots);
                shield.socketCodes = socketCodes;
                shield.optionOne = optionOne;
                shield.optionTwo = optionTwo;
                shield.optionThree = optionThree;

                shield.initStats();
                instance.effects.add(shield);
            } else if (code == 10001) {
                // Unlike gear, this entry gets only its option strings, with no stat setters and
                // no initStats call.
                SocketableItem handler = new RaidHardEquip(code);
                handler.optionOne = optionOne;
                handler.optionTwo = optionTwo;
                handler.optionThree = optionThree;

                instance.effects.add(handler);
            }
        }
    }

    /**
     * These setters rewrite the text form through ValueFormat, and every getter parses it back
     * using the session key.
     */
    public void setCon(long con) {
        this.con = ValueFormat.appendValue(new StringBuilder(), con);
    }

    public void setDex(long dex) {
        this.dex = ValueFormat.appendValue(new StringBuilder(), dex);
    }

    public void setStr(long str) {
        this.str = ValueFormat.appendValue(new StringBuilder(), str);
    }

    /**
     * Recomputes every derived stat from scratch, so calling it again after str, dex, con, level
     * or effects change gives a fresh result rather than stacking on the previous one.
     */
    @Override
    public void init(boolean fullHP) {
        // Example: str 10 at level 40 gives 10 * 1.5 = 15, times 1 + 40/80 = 1.5, so 22.5,
        // truncated to 22, plus 1 = 23.
        setAtt((long) ((getStr() * 1.5) * (1.0 + getLevel() / 80.0)) + 1);
        // Example: str 10 and dex 5 give accuracy 20 + 20 = 40; crit and evasion simply equal dex.
        setAcc(getStr() * 2 + getDex() * 4);
        setCri(getDex());
        setDef((long) (getCon() * (1.0 + getLevel() / 90.0)));
        setEva(getDex());
        // Example: con 9 at level 45 gives 90 * 1.5 = 135, plus 10 = 145.
        setHpMax((long) (getCon() * 10 * (1.0 + getLevel() / 90.0)) + 10);

        double att = 1.0;
        double acc = 1.0;
        double cri = 1.0;
        double def = 1.0;
        double eva = 1.0;
        double hp = 1.0;

        // The option strings of all effects are concatenated, so the loop below reads them as one
        // run of two-character codes.
        String optionAlphabet = "";

        // Flat effect bonuses are added before the multipliers, so the options scale both the base
        // values and these bonuses.
        for (SocketableItem handler : this.effects) {
            setAtt(getAtt() + handler.getStrength());
            setAcc(getAcc() + handler.getDefense());
            setCri(getCri() + handler.getAgility());
            setDef(getDef() + handler.getIntellect());
            setEva(getEva() + handler.getVitality());
            setHpMax(getHpMax() + handler.getLuck());

            if (!TextUtils.isEmpty(handler.optionOne)) {
                optionAlphabet += handler.optionOne;
            }
            if (!TextUtils.isEmpty(handler.optionTwo)) {
                optionAlphabet += handler.optionTwo;
            }
            if (!TextUtils.isEmpty(handler.optionThree)) {
                optionAlphabet += handler.optionThree;
            }
        }

        // Each pair is a letter a to f picking the stat and a digit giving tenths: 'a3' multiplies
        // att by 1.3, and two 'a3' pairs give 1.69. Other letters skip their pair; an odd total
        // length or a non-digit second character throws.
        for (int i = 0; i < optionAlphabet.length(); i += 2) {
            if (optionAlphabet.charAt(i) == 'a') {
                att *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            } else if (optionAlphabet.charAt(i) == 'b') {
                acc *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            } else if (optionAlphabet.charAt(i) == 'c') {
                cri *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            } else if (optionAlphabet.charAt(i) == 'd') {
                def *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            } else if (optionAlphabet.charAt(i) == 'e') {
                eva *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            } else if (optionAlphabet.charAt(i) == 'f') {
                hp *= 1 + Integer.parseInt(
                        optionAlphabet.substring(i + 1, i + 1 + 1)
                ) / 10.0;
            }
        }

        // Casting truncates: def 95 with multiplier 1.3 gives 123.5, stored as 123.
        setAtt((long) (getAtt() * att));
        setAcc((long) (getAcc() * acc));
        setCri((long) (getCri() * cri));
        setDef((long) (getDef() * def));
        setEva((long) (getEva() * eva));
        setHpMax((long) (getHpMax() * hp));

        // fullHP refills current HP to the new maximum; otherwise current HP is kept but capped if
        // the maximum fell.
        if (fullHP) {
            setHpNow(getHpMax());
        }

        if (getHpNow() > getHpMax()) {
            setHpNow(getHpMax());
        }
    }

    /**
     * Each getter parses the second piece of the text split on the session key, so the stored text
     * must contain that key or index 1 throws; split treats the key as a regular expression.
     */
    public long getCon() {
        return Long.parseLong(con.split(MyApplication.getSessionKey())[1]);
    }

    public long getDex() {
        return Long.parseLong(dex.split(MyApplication.getSessionKey())[1]);
    }

    public long getStr() {
        return Long.parseLong(str.split(MyApplication.getSessionKey())[1]);
    }

}
