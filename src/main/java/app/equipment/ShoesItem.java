/*
 * Computes a pair of shoes' stats from its id in three passes. An id lookup sets the icon,
 * localized name and base intellect, vitality and luck. Two-character socket codes add fixed
 * bonuses, and a per-id multiplier adds the values of getMp, getSpeed and getResistance. A
 * non-zero base slot count then prefixes the name with the lucky string, and toString formats the
 * positive stats. Socket codes and those three values must be set before initStats runs, since it
 * reads them all.
 */
package app.equipment;

import app.base.GameActivity;
import app.base.UnknownItemException;

import com.telvero.colosseum2.R;

public final class ShoesItem extends SocketableItem {
    /**
     * The constructor only passes the id on; icon, name and stats come from initStats.
     */
    public ShoesItem(long itemId) {
        super(itemId);
    }

    @Override
    public void initStats() {
        // Every branch sets the name and all three stats outright, so rerunning initStats rebuilds
        // from scratch rather than stacking socket bonuses. Ids 400 to 409 rise from 16/5/55 to
        // 400/50/1330. Id 410 and the six ids 420–422 and 430–432 share 600/100/2000 and differ
        // only in the later multipliers.
        if(this.getId() == 400L) {
            this.iconRes = R.drawable.shoes00;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes00);

            this.setIntellect(16);
            this.setVitality(5);
            this.setLuck(55);
        } else if(this.getId() == 401L) {
            this.iconRes = R.drawable.shoes01;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes01);

            this.setIntellect(37);
            this.setVitality(10);
            this.setLuck(124);
        } else if(this.getId() == 402L) {
            this.iconRes = R.drawable.shoes02;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes02);

            this.setIntellect(64);
            this.setVitality(15);
            this.setLuck(211);
        } else if(this.getId() == 403L) {
            this.iconRes = R.drawable.shoes03;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes03);

            this.setIntellect(95);
            this.setVitality(20);
            this.setLuck(314);
        } else if(this.getId() == 404L) {
            this.iconRes = R.drawable.shoes04;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes04);

            this.setIntellect(134);
            this.setVitality(25);
            this.setLuck(442);
        }else if(this.getId() == 405L) {
            this.iconRes = R.drawable.shoes05;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes05);

            this.setIntellect(176);
            this.setVitality(30);
            this.setLuck(580);
        }else if(this.getId() == 406L) {
            this.iconRes = R.drawable.shoes06;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes06);

            this.setIntellect(223);
            this.setVitality(35);
            this.setLuck(736);
        }else if(this.getId() == 407L) {
            this.iconRes = R.drawable.shoes07;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes07);

            this.setIntellect(278);
            this.setVitality(40);
            this.setLuck(918);
        }else if(this.getId() == 408L) {
            this.iconRes = R.drawable.shoes08;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes08);

            this.setIntellect(336);
            this.setVitality(45);
            this.setLuck(1100);
        }else if(this.getId() == 409L) {
            this.iconRes = R.drawable.shoes09;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes09);

            this.setIntellect(400);
            this.setVitality(50);
            this.setLuck(1330);
        }else if(this.getId() == 410L) {
            this.iconRes = R.drawable.shoes10;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes10);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 420L) {
            this.iconRes = R.drawable.shoes11_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes11_a);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 421L) {
            this.iconRes = R.drawable.shoes11_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes11_b);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 422L) {
            this.iconRes = R.drawable.shoes11_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes11_c);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 430L) {
            this.iconRes = R.drawable.shoes12_a;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes12_a);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 431L) {
            this.iconRes = R.drawable.shoes12_b;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes12_b);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        }else if(this.getId() == 432L) {
            this.iconRes = R.drawable.shoes12_c;
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.shoes12_c);

            this.setIntellect(600);
            this.setVitality(100);
            this.setLuck(2000);
        } else {
            // Any other id throws, which ends initStats before any socket bonus or multiplier is
            // applied.
            throw new UnknownItemException();
        }


        // Codes are read two characters per step, so socketCodes must have even length. An odd
        // length throws StringIndexOutOfBoundsException at charAt(i + 1), and a zero-length string
        // adds nothing.
        for (int i = 0; i < this.socketCodes.length(); i += 2) {
            // The pair is joined into a String so equals can match it against the code literals
            // below.
            String code = "" + this.socketCodes.charAt(i) + this.socketCodes.charAt(i + 1);
            // The first digit picks the stat and the second the tier. Intellect tiers add 2, 4, 6
            // or 12, vitality tiers add 3, 6, 9 or 18, and luck tiers add 20, 40, 60 or 120, so
            // shoes gain more vitality and less luck per socket than shields. An unknown code
            // throws UnknownItemException.
            if (code.equals("10")) {
                this.setIntellect(this.getIntellect() + 2);
            } else if (code.equals("11")) {
                this.setIntellect(this.getIntellect() + 4);
            } else if (code.equals("12")) {
                this.setIntellect(this.getIntellect() + 6);
            } else if (code.equals("13")) {
                this.setIntellect(this.getIntellect() + 12);
            } else if (code.equals("20")) {
                this.setVitality(this.getVitality() + 3);
            } else if (code.equals("21")) {
                this.setVitality(this.getVitality() + 6);
            } else if (code.equals("22")) {
                this.setVitality(this.getVitality() + 9);
            } else if (code.equals("23")) {
                this.setVitality(this.getVitality() + 18);
            } else if (code.equals("30")) {
                this.setLuck(this.getLuck() + 20);
            } else if (code.equals("31")) {
                this.setLuck(this.getLuck() + 40);
            } else if (code.equals("32")) {
                this.setLuck(this.getLuck() + 60);
            } else if (code.equals("33")) {
                this.setLuck(this.getLuck() + 120);
            }else if (code.equals("14")) {
                this.setIntellect(this.getIntellect() + 12);
                this.setVitality(this.getVitality() + 18);
            }else if (code.equals("24")) {
                this.setVitality(this.getVitality() + 18);
                this.setLuck(this.getLuck() + 120);
            }else if (code.equals("34")) {
                this.setIntellect(this.getIntellect() + 12);
                this.setLuck(this.getLuck() + 120);
            }else {
                throw new UnknownItemException();
            }
        }

        // The special ids scale the extra values, and the cast to long truncates the double sum.
        // Example: id 431 with socketCodes "1324", mp 5, speed 0 and resistance 0. The sockets
        // give intellect 612, vitality 118 and luck 2120, then intellect becomes 612 + 12 = 624.
        // With mp 1 instead it would be 612 + 2.4 → 614.
        if(this.getId() == 420L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.5));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 1.5));
        } else if(this.getId() == 421L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 1.7));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.7));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 1.7));
        } else if(this.getId() == 422L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 1.5));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 1.5));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2));
        } else if(this.getId() == 430L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 3));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2));
        } else if(this.getId() == 431L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2.4));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2.4));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 2.4));
        }  else if(this.getId() == 432L) {
            this.setIntellect((long) (this.getIntellect() + this.getMp() * 2));
            this.setVitality((long) (this.getVitality() + this.getSpeed() * 2));
            this.setLuck((long) (this.getLuck() + this.getResistance() * 3));
        }  else {
            // Ids 400 to 410 add the three values unscaled.
            this.setIntellect(this.getIntellect() + this.getMp());
            this.setVitality(this.getVitality() + this.getSpeed());
            this.setLuck(this.getLuck() + this.getResistance());
        }

        // The id lookup just reset the name, so the lucky prefix appears once however often
        // initStats runs.
        if(this.getBaseSlots() > 0) {
            this.name = GameActivity.instance.getString(R.string.lucky)  + " " + this.name;
        }
    }

    @Override
    public String toString() {
        // Only positive stats are printed. Intellect uses the def label, vitality the eva label
        // and luck HPMAX. Luck is the only line without a trailing newline, so the text ends with
        // a newline when luck is zero or below.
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
