/*
 * Builds a shield's stats from its id. An id lookup sets the icon, localized name and base luck.
 * Two-character socket codes then add fixed bonuses, and a per-id multiplier adds in the values of
 * getMp, getSpeed and getResistance. A non-zero base slot count prefixes the name with the lucky
 * string, and toString turns the positive stats into display lines. initStats reads socketCodes
 * and those three values, so they must be set before it runs.
 */
package app.equipment;

import app.base.GameActivity;
import app.base.UnknownItemException;

import com.telvero.colosseum2.R;

public final class ShieldItem extends SocketableItem {

    /**
     * The constructor only passes the id on; the stat and name lookup happens in initStats.
     */
    public ShieldItem(long itemId) {
        super(itemId);
    }

    @Override
    public void initStats() {
        // Intellect and vitality are zeroed here, and luck and name are set fresh below. Calling
        // initStats again after sockets change therefore rebuilds the values instead of stacking
        // bonuses.
        this.setIntellect(0);
        this.setVitality(0);

        // Ids 500 to 510 give rising base luck, from 84 up to 4000. The six ids 520–522 and
        // 530–532 all start at 4000 and differ only in the multipliers applied later. Any other id
        // throws UnknownItemException.
        if(this.getId() == 500L) {
            this.iconRes = R.drawable.shield00;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield00);
            this.setLuck(84);
        } else if(this.getId() == 501L) {
            this.iconRes = R.drawable.shield01;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield01);
            this.setLuck(189);
        } else if(this.getId() == 502L) {
            this.iconRes = R.drawable.shield02;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield02);
            this.setLuck(320);
        } else if(this.getId() == 503L) {
            this.iconRes = R.drawable.shield03;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield03);
            this.setLuck(477);
        } else if(this.getId() == 504L) {
            this.iconRes = R.drawable.shield04;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield04);
            this.setLuck(670);
        }else if(this.getId() == 505L) {
            this.iconRes = R.drawable.shield05;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield05);
            this.setLuck(880);
        }else if(this.getId() == 506L) {
            this.iconRes = R.drawable.shield06;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield06);
            this.setLuck(1116);
        }else if(this.getId() == 507L) {
            this.iconRes = R.drawable.shield07;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield07);
            this.setLuck(1391);
        }else if(this.getId() == 508L) {
            this.iconRes = R.drawable.shield08;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield08);
            this.setLuck(1680);
        }else if(this.getId() == 509L) {
            this.iconRes = R.drawable.shield09;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield09);
            this.setLuck(2000);
        }else if(this.getId() == 510L) {
            this.iconRes = R.drawable.shield10;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield10);
            this.setLuck(4000);
        }else if(this.getId() == 520L) {
            this.iconRes = R.drawable.shield11_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield11_a);
            this.setLuck(4000);
        }else if(this.getId() == 521L) {
            this.iconRes = R.drawable.shield11_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield11_b);
            this.setLuck(4000);
        }else if(this.getId() == 522L) {
            this.iconRes = R.drawable.shield11_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield11_c);
            this.setLuck(4000);
        }else if(this.getId() == 530L) {
            this.iconRes = R.drawable.shield12_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield12_a);
            this.setLuck(4000);
        }else if(this.getId() == 531L) {
            this.iconRes = R.drawable.shield12_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield12_b);
            this.setLuck(4000);
        }else if(this.getId() == 532L) {
            this.iconRes = R.drawable.shield12_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shield12_c);
            this.setLuck(4000);
        } else {
            throw new UnknownItemException();
        }

        // socketCodes is read two characters per step, so its length must be even. An odd length
        // throws StringIndexOutOfBoundsException at charAt(i + 1), and a zero-length string adds
        // no bonus.
        for (int i = 0; i < this.socketCodes.length(); i += 2) {
            // The pair is built as a two-character String so it can be compared with the code
            // literals below.
            String code = "" + this.socketCodes.charAt(i) + this.socketCodes.charAt(i + 1);
            // The first digit picks the stat (1 intellect, 2 vitality, 3 luck) and the second
            // picks the tier. Tiers 0–3 add 2, 4, 6 or 12 intellect or vitality, or 40, 80, 120 or
            // 240 luck. Any unrecognized pair throws UnknownItemException.
            if (code.equals("10")) {
                this.setIntellect(this.getIntellect() + 2);
            } else if (code.equals("11")) {
                this.setIntellect(this.getIntellect() + 4);
            } else if (code.equals("12")) {
                this.setIntellect(this.getIntellect() + 6);
            } else if (code.equals("13")) {
                this.setIntellect(this.getIntellect() + 12);
            } else if (code.equals("20")) {
                this.setVitality(this.getVitality() + 2);
            } else if (code.equals("21")) {
                this.setVitality(this.getVitality() + 4);
            } else if (code.equals("22")) {
                this.setVitality(this.getVitality() + 6);
            } else if (code.equals("23")) {
                this.setVitality(this.getVitality() + 12);
            } else if (code.equals("30")) {
                this.setLuck(this.getLuck() + 40);
            } else if (code.equals("31")) {
                this.setLuck(this.getLuck() + 80);
            } else if (code.equals("32")) {
                this.setLuck(this.getLuck() + 120);
            } else if (code.equals("33")) {
                this.setLuck(this.getLuck() + 240);
            }else if (code.equals("14")) {
                this.setIntellect(this.getIntellect() + 12);
                this.setVitality(this.getVitality() + 12);
            }else if (code.equals("24")) {
                this.setVitality(this.getVitality() + 12);
                this.setLuck(this.getLuck() + 240);
            }else if (code.equals("34")) {
                this.setIntellect(this.getIntellect() + 12);
                this.setLuck(this.getLuck() + 240);
            }else {
                throw new UnknownItemException();
            }
        }

        // Each special id scales the three extra values before adding them, and the double sum is
        // cast to long, which truncates. Example: id 520 with socketCodes "31", mp 10, speed 3 and
        // resistance 6 gives intellect 0 + 20 = 20, vitality 0 + 4.5 → 4, and luck 4000 + 80 + 9 =
        // 4089.
        if(this.getId() == 520L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.5));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 1.5));
        } else if(this.getId() == 521L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 1.7));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.7));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 1.7));
        } else if(this.getId() == 522L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 1.5));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.5));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2));
        }  else if(this.getId() == 530L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 3));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2));
        }  else if(this.getId() == 531L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2.4));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2.4));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2.4));
        }  else if(this.getId() == 532L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 3));
        }  else {
            // Ids 500 to 510 add the three values unscaled, so no truncation happens here.
            this.setIntellect(this.getIntellect() + this.getMp());
            this.setVitality(this.getVitality() + this.getSpeed());
            this.setLuck(this.getLuck() + this.getResistance());
        }

        // The name was just reset by the id lookup, so the prefix is added once per call rather
        // than piling up.
        if(this.getBaseSlots() > 0) {
            this.name = GameActivity.instance.getString(R.string.lucky)  + " " + this.name;
        }
    }

    @Override
    public String toString() {
        // Only positive stats produce a line. Intellect is labelled with the def string, vitality
        // with the eva string, and luck with HPMAX. The luck line has no trailing newline, and
        // when all three stats are zero or below the result is empty.
        StringBuilder str = new StringBuilder();

        if (this.getIntellect() > 0) {
            str.append(GameActivity.instance.getApplicationContext().getString(R.string.def) + " : " + this.getIntellect() + "\n");
        }

        if (this.getVitality() > 0) {
            str.append(GameActivity.instance.getApplicationContext().getString(R.string.eva) + " : " + this.getVitality() + "\n");
        }

        if (this.getLuck() > 0) {
            str.append("HPMAX : " + this.getLuck());
        }

        return str.toString();
    }
}
