/*
 * initStats rebuilds weapon stats from scratch in three steps. A base table keyed by item id sets
 * the name, icon, strength, defense and agility. Each two-character socket code then adds a fixed
 * bonus, and a per-id factor folds in crit rate, dexterity and hp. Because the base step assigns
 * rather than adds, calling initStats again does not stack bonuses. toString turns the three stats
 * into text, and any id or socket code outside the tables throws UnknownItemException.
 */
package app.equipment;

import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.base.UnknownItemException;

/**
 * Object corresponding to a weapon item.
 */
public final class Weapon extends SocketableItem {

  /**
   * This constructor sets no name, icon or stats itself; initStats fills them.
   */
  public Weapon(long id) {
    super(id);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final String toString() {
    // Adds one line for each positive stat, labelled att, acc and cri for strength, defense and
    // agility, and leaves out zero or negative stats. The text ends in a newline unless agility is
    // shown.
    StringBuilder sb = new StringBuilder();
    if (getStrength() > 0)
      sb.append(GameActivity.instance.getApplicationContext().getString(R.string.att) + " : " + getStrength() + "\n");
    if (getDefense() > 0)
      sb.append(GameActivity.instance.getApplicationContext().getString(R.string.acc) + " : " + getDefense() + "\n");
    if (getAgility() > 0)
      sb.append(GameActivity.instance.getApplicationContext().getString(R.string.cri) + " : " + getAgility());
    return sb.toString();
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void initStats() {

    //res & stats
    if (getId() == 100L) {
      // Ids 100 to 110 climb in base stats. Ids 120 to 122 and 130 to 132 reuse the base of 110
      // (2100, 640, 200) and differ only in name, icon and the special factors below. Each branch
      // assigns rather than adds, so repeated calls restart from the base.
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon00));
      iconRes = R.drawable.weapon00;
      setStrength(60);
      setDefense(20);
      setAgility(10);

    } else if (getId() == 101L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon01));
      iconRes = R.drawable.weapon01;
      setStrength(135);
      setDefense(40);
      setAgility(20);

    } else if (getId() == 102L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon02));
      iconRes = R.drawable.weapon02;
      setStrength(230);
      setDefense(60);
      setAgility(30);

    } else if (getId() == 103L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon03));
      iconRes = R.drawable.weapon03;
      setStrength(343);
      setDefense(90);
      setAgility(40);

    } else if (getId() == 104L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon04));
      iconRes = R.drawable.weapon04;
      setStrength(482);
      setDefense(120);
      setAgility(50);

    } else if (getId() == 105L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon05));
      iconRes = R.drawable.weapon05;
      setStrength(633);
      setDefense(150);
      setAgility(60);

    } else if (getId() == 106L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon06));
      iconRes = R.drawable.weapon06;
      setStrength(804);
      setDefense(190);
      setAgility(70);

    } else if (getId() == 107L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon07));
      iconRes = R.drawable.weapon07;
      setStrength(1000);
      setDefense(230);
      setAgility(80);

    } else if (getId() == 108L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon08));
      iconRes = R.drawable.weapon08;
      setStrength(1210);
      setDefense(270);
      setAgility(90);

    } else if (getId() == 109L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon09));
      iconRes = R.drawable.weapon09;
      setStrength(1440);
      setDefense(320);
      setAgility(100);

    } else if (getId() == 110L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon10));
      iconRes = R.drawable.weapon10;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 120L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon11_a));
      iconRes = R.drawable.weapon11_a;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 121L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon11_b));
      iconRes = R.drawable.weapon11_b;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 122L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon11_c));
      iconRes = R.drawable.weapon11_c;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 130L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon12_a));
      iconRes = R.drawable.weapon12_a;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 131L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon12_b));
      iconRes = R.drawable.weapon12_b;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else if (getId() == 132L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.weapon12_c));
      iconRes = R.drawable.weapon12_c;
      setStrength(2100);
      setDefense(640);
      setAgility(200);

    } else {
      // Unknown weapon ids throw before any socket or special bonus is applied.
      throw new UnknownItemException();
    }

    //socketCodes
    for (int i = 0; i < socketCodes.length(); i += 2) {
      // socketCodes is read as consecutive two-character pairs, so its length must be even; an
      // empty string adds nothing.
      String code = "" + socketCodes.charAt(i) + socketCodes.charAt(i + 1);
      // The first digit picks the stat: 1 is strength in steps of 8, 2 is defense in steps of 10
      // and 3 is agility in steps of 2. The second digit 0, 1, 2 or 3 multiplies the step by 1, 2,
      // 3 or 6. Example: weapon 100 with "1320" gets strength 60 + 48 = 108 and defense 20 + 10 =
      // 30.
      if (code.equals("10")) {
        setStrength(getStrength() + 8);
      } else if (code.equals("11")) {
        setStrength(getStrength() + 8 + 8);
      } else if (code.equals("12")) {
        setStrength(getStrength() + 8 + 8 + 8);
      } else if (code.equals("13")) {
        setStrength(getStrength() + 8 + 8 + 8 + 8 + 8 + 8);

      } else if (code.equals("20")) {
        setDefense(getDefense() + 10);
      } else if (code.equals("21")) {
        setDefense(getDefense() + 10 + 10);
      } else if (code.equals("22")) {
        setDefense(getDefense() + 10 + 10 + 10);
      } else if (code.equals("23")) {
        setDefense(getDefense() + 10 + 10 + 10 + 10 + 10 + 10);

      } else if (code.equals("30")) {
        setAgility(getAgility() + 2);
      } else if (code.equals("31")) {
        setAgility(getAgility() + 2 + 2);
      } else if (code.equals("32")) {
        setAgility(getAgility() + 2 + 2 + 2);
      } else if (code.equals("33")) {
        setAgility(getAgility() + 2 + 2 + 2 + 2 + 2 + 2);

      } else if (code.equals("14")) {
        // A second digit of 4 raises two stats at the top tier: "14" gives +48 strength and +60
        // defense, "24" gives +60 defense and +12 agility, and "34" gives +48 strength and +12
        // agility.
        setStrength(getStrength() + (8 * 6));
        setDefense(getDefense() + (10 * 6));
      } else if (code.equals("24")) {
        setDefense(getDefense() + (10 * 6));
        setAgility(getAgility() + ((2 * 2) * 3));
      } else if (code.equals("34")) {
        setStrength(getStrength() + (8 * 6));
        setAgility(getAgility() + ((2 * 2) * 3));
      } else {
        // Any other pair throws, after earlier pairs have already been added to the stats.
        throw new UnknownItemException();
      }
    }

    // Specials
    if (getId() == 120L) {
      // Specials add crit rate to strength, dexterity to defense and hp to agility, each scaled by
      // a per-id factor. The casts truncate the fractional sum toward zero. Example: weapon 120
      // with dexterity 5 and defense 640 gets (long)(640 + 7.5) = 647.
      setStrength(getStrength() + (getCritRate() * 2));
      setDefense((long) (getDefense() + (getDexterity() * 1.5)));
      setAgility((long) (getAgility() + (getHp() * 1.5)));
    } else if (getId() == 121L) {
      setStrength((long) (getStrength() + (getCritRate() * 1.7)));
      setDefense((long) (getDefense() + (getDexterity() * 1.7)));
      setAgility((long) (getAgility() + (getHp() * 1.7)));
    } else if (getId() == 122L) {
      setStrength((long) (getStrength() + (getCritRate() * 1.5)));
      setDefense((long) (getDefense() + (getDexterity() * 1.5)));
      setAgility(getAgility() + (getHp() * 2));
    } else if (getId() == 130L) {
      setStrength(getStrength() + (getCritRate() * 3));
      setDefense(getDefense() + (getDexterity() * 2));
      setAgility(getAgility() + (getHp() * 2));
    } else if (getId() == 131L) {
      setStrength((long) (getStrength() + (getCritRate() * 2.4)));
      setDefense((long) (getDefense() + (getDexterity() * 2.4)));
      setAgility((long) (getAgility() + (getHp() * 2.4)));
    } else if (getId() == 132L) {
      setStrength(getStrength() + (getCritRate() * 2));
      setDefense(getDefense() + (getDexterity() * 2));
      setAgility(getAgility() + (getHp() * 3));
    } else {
      // Every id without a special uses a factor of 1 for all three stats.
      setDefense(getDefense() + (getDexterity() * 1));
      setAgility(getAgility() + (getHp() * 1));
      setStrength(getStrength() + (getCritRate() * 1));
    }

    if (getBaseSlots() > 0) {
      // name was reassigned at the top of this method, so the prefix is added once per call
      // instead of piling up.
      name = GameActivity.instance.getString(R.string.lucky) + " " + name;
    }
  }
}
