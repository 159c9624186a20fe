/*
 * Builds a helmet's display name, icon and three stats from its numeric id, then adjusts the stats
 * for socketed gems and for values returned by getMp, getSpeed and getResistance. initStats first
 * sets the base values outright, then adds socket bonuses, then adds the scaled extra stats, so
 * each call recomputes from scratch. Because of this, callers can change socketCodes or slot
 * counts and call initStats again. toString formats whichever of the three stats are positive for
 * the item popup. Both methods read strings through the static GameActivity.instance, so an
 * activity must be set before either runs.
 */
package app.equipment;

import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.base.UnknownItemException;

public final class Helmet extends SocketableItem {
    @Override
    public final String toString() {
        // Each stat gets its own line only when it is above zero, so a helmet with all three stats
        // at zero or below yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (getIntellect() > 0) {
            sb.append(GameActivity.instance.getApplicationContext().getString(R.string.def) + " : " + getIntellect() + "\n");
        }
        if (getVitality() > 0) {
            sb.append(GameActivity.instance.getApplicationContext().getString(R.string.eva) + " : " + getVitality() + "\n");
        }
        if (getLuck() > 0) {
            // The luck line is written last and gets no trailing newline, unlike the two lines
            // above it.
            sb.append("HPMAX : ").append(getLuck());
        }
        return sb.toString();
    }

    @Override
    public final void initStats() {
        // Each branch assigns the icon, name and stats outright instead of adding to them, so
        // calling initStats again after sockets change does not stack on the old values.
        if (getId() == 200) {
            this.iconRes = R.drawable.helmet00;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet00);
            setIntellect(16L);
            setVitality(5L);
            setLuck(55L);
        } else if (getId() == 201) {
            this.iconRes = R.drawable.helmet01;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet01);
            setIntellect(37L);
            setVitality(10L);
            setLuck(124L);
        } else if (getId() == 202) {
            this.iconRes = R.drawable.helmet02;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet02);
            setIntellect(64L);
            setVitality(15L);
            setLuck(211L);
        } else if (getId() == 203) {
            this.iconRes = R.drawable.helmet03;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet03);
            setIntellect(95L);
            setVitality(20L);
            setLuck(314L);
        } else if (getId() == 204) {
            this.iconRes = R.drawable.helmet04;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet04);
            setIntellect(134L);
            setVitality(25L);
            setLuck(442L);
        } else if (getId() == 205) {
            this.iconRes = R.drawable.helmet05;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet05);
            setIntellect(176L);
            setVitality(30L);
            setLuck(580L);
        } else if (getId() == 206) {
            this.iconRes = R.drawable.helmet06;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet06);
            setIntellect(223L);
            setVitality(35L);
            setLuck(736L);
        } else if (getId() == 207) {
            this.iconRes = R.drawable.helmet07;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet07);
            setIntellect(278L);
            setVitality(40L);
            setLuck(918L);
        } else if (getId() == 208) {
            this.iconRes = R.drawable.helmet08;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet08);
            setIntellect(336L);
            setVitality(45L);
            setLuck(1100L);
        } else if (getId() == 209) {
            this.iconRes = R.drawable.helmet09;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet09);
            setIntellect(400L);
            setVitality(50L);
            setLuck(1330L);
        } else if (getId() == 210) {
            this.iconRes = R.drawable.helmet10;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet10);
            // Ids 210, 220–222 and 230–232 all share the base values 600/100/2000; only their
            // icon, name and the multipliers applied further down differ.
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else if (getId() == 220) {
            this.iconRes = R.drawable.helmet11_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet11_a);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else if (getId() == 221) {
            this.iconRes = R.drawable.helmet11_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet11_b);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else if (getId() == 222) {
            this.iconRes = R.drawable.helmet11_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet11_c);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else if (getId() == 230) {
            this.iconRes = R.drawable.helmet12_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet12_a);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else if (getId() == 231) {
            this.iconRes = R.drawable.helmet12_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet12_b);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        } else {
            // Any id outside 200–210, 220–222 and 230–232 throws here, before the icon, name or
            // stats have been touched.
            if (getId() != 232) {
                throw new UnknownItemException();
            }
            this.iconRes = R.drawable.helmet12_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.helmet12_c);
            setIntellect(600L);
            setVitality(100L);
            setLuck(2000L);
        }
        // Each socket code is two characters wide
        for (int i = 0; i < this.socketCodes.length(); i += 2) {
            // The loop steps by two and reads charAt(i + 1), so socketCodes needs an even length;
            // an empty string skips the loop and adds nothing.
            String str = this.socketCodes.charAt(i) + "" + this.socketCodes.charAt(i + 1);
            // Example: id 201 with socketCodes "1030" starts at intellect 37 and luck 124; "10"
            // makes intellect 39 and "30" makes luck 144.
            if (str.equals("10")) {
                setIntellect(getIntellect() + 2);
            } else if (str.equals("11")) {
                setIntellect(getIntellect() + 4);
            } else if (str.equals("12")) {
                setIntellect(getIntellect() + 6);
            } else if (str.equals("13")) {
                setIntellect(getIntellect() + 12);
            } else if (str.equals("20")) {
                setVitality(getVitality() + 3);
            } else if (str.equals("21")) {
                setVitality(getVitality() + 6);
            } else if (str.equals("22")) {
                setVitality(getVitality() + 9);
            } else if (str.equals("23")) {
                setVitality(getVitality() + 18);
            } else if (str.equals("30")) {
                setLuck(getLuck() + 20);
            } else if (str.equals("31")) {
                setLuck(getLuck() + 40);
            } else if (str.equals("32")) {
                setLuck(getLuck() + 60);
            } else if (str.equals("33")) {
                setLuck(getLuck() + 120);
            } else if (str.equals("14")) {
                // Codes 14, 24 and 34 each add two of the tier-3 bonuses at once (+12 intellect,
                // +18 vitality, +120 luck, in the pairs shown).
                setIntellect(getIntellect() + 12);
                setVitality(getVitality() + 18);
            } else if (str.equals("24")) {
                setVitality(getVitality() + 18);
                setLuck(getLuck() + 120);
            } else if (str.equals("34")) {
                setIntellect(getIntellect() + 12);
                setLuck(getLuck() + 120);
            } else {
                // A pair not listed here throws partway through the loop, so bonuses from earlier
                // pairs have already been applied when the exception leaves.
                throw new UnknownItemException();
            }
        }
        // The id-specific multipliers are applied after the socket bonuses, so socketed values are
        // kept and only the getMp, getSpeed and getResistance values are scaled.
        if (getId() == 220) {
            setIntellect(getMp() * 2 + getIntellect());
            setVitality((long) (getSpeed() * 1.5d + getVitality()));
            setLuck((long) (getResistance() * 1.5d + getLuck()));
        } else if (getId() == 221) {
            // The double result is cast to long, which drops the fraction. For example, getMp() of
            // 3 gives 3 × 1.7 = 5.1, so intellect 600 becomes 605.
            setIntellect((long) (getMp() * 1.7d + getIntellect()));
            setVitality((long) (getSpeed() * 1.7d + getVitality()));
            setLuck((long) (getResistance() * 1.7d + getLuck()));
        } else if (getId() == 222) {
            setIntellect((long) (getMp() * 1.5d + getIntellect()));
            setVitality((long) (getSpeed() * 1.5d + getVitality()));
            setLuck(getResistance() * 2 + getLuck());
        } else if (getId() == 230) {
            setIntellect(getMp() * 3 + getIntellect());
            setVitality(getSpeed() * 2 + getVitality());
            setLuck(getResistance() * 2 + getLuck());
        } else if (getId() == 231) {
            setIntellect((long) (getMp() * 2.4d + getIntellect()));
            setVitality((long) (getSpeed() * 2.4d + getVitality()));
            setLuck((long) (getResistance() * 2.4d + getLuck()));
        } else if (getId() == 232) {
            setIntellect(getMp() * 2 + getIntellect());
            setVitality(getSpeed() * 2 + getVitality());
            setLuck(getResistance() * 3 + getLuck());
        } else {
            // For ids 200–210, each extra value is added once with no scaling.
            setIntellect(getMp() + getIntellect());
            setVitality(getSpeed() + getVitality());
            setLuck(getResistance() + getLuck());
        }
        // The name was reset from resources above, so the prefix is added once per call and does
        // not pile up over repeated calls.
        if (getBaseSlots() > 0) {
            this.name = GameActivity.instance.getString(R.string.lucky) + " " + this.name;
        }
    }

    public Helmet(long j) {
        super(j);
    }
}
