/*
 * Defines the gem item, keyed by a numeric code that picks its display name, its icon, how it is
 * socketed into equipment and the bonus text it shows. The constructor maps the code to a name and
 * a drawable and rejects any other code. use either appends the gem's id to a socketable item's
 * socketCodes and then refreshes stats, player state and the inventory grid, or writes the two
 * items into the given list positions. toString builds one text line per equipment slot. Every
 * method reads the shared singletons GameActivity.instance, PlayerState.instance or
 * SoundManager.instance, so those must be set before they run.
 */
package app.equipment;

import app.base.GameActivity;
import app.base.UnknownItemException;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

/**
 * 宝石
 */
public final class GemItem extends Item {
    /**
     * Accepts only fifteen codes: 10 to 14, 20 to 24 and 30 to 34. Any other code throws
     * UnknownItemException before iconRes is written. Names come from string resources through the
     * application context, except codes 13, 23 and 33, which use fixed English text.
     */
    public GemItem(long code) {
        // The id is stored as the decimal text of the code, so code 21 gives "21". Every accepted
        // code has exactly two digits.
        this.id = String.valueOf(code);

        // The icon is held in a local and assigned only after the whole chain, so iconRes is never
        // written for a rejected code.
        int _iconRes;
        if (code == 10) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.diamond_s);
            _iconRes = R.drawable.diamond1;
        } else if (code == 11) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.diamond_m);
            _iconRes = R.drawable.diamond2;
        } else if (code == 12) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.diamond_l);
            _iconRes = R.drawable.diamond3;
        } else if (code == 13) {
            this.name = "Super diamond";
            _iconRes = R.drawable.diamond4;
        } else if (code == 20) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.emerald_s);
            _iconRes = R.drawable.emerald1;
        } else if (code == 21) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.emerald_m);
            _iconRes = R.drawable.emerald2;
        } else if (code == 22) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.emerald_l);
            _iconRes = R.drawable.emerald3;
        } else if (code == 23) {
            this.name = "Super emerald";
            _iconRes = R.drawable.emerald4;
        } else if (code == 30) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.ruby_s);
            _iconRes = R.drawable.ruby1;
        } else if (code == 31) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.ruby_m);
            _iconRes = R.drawable.ruby2;
        } else if (code == 32) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.ruby_l);
            _iconRes = R.drawable.ruby3;
        } else if (code == 33) {
            this.name = "Super ruby";
            _iconRes = R.drawable.ruby4;
        } else if (code == 14) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.peridot);
            _iconRes = R.drawable.peridot;
        } else if (code == 24) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.powerstron);
            _iconRes = R.drawable.powerstone;
        } else if (code == 34) {
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.soulgem);
            _iconRes = R.drawable.soulgem;
        } else {
            throw new UnknownItemException();
        }
        this.iconRes = _iconRes;
    }

    /**
     * Plays the armor sound on every call, whatever the outcome. It then sockets this gem into
     * source, or writes source at pos and this gem at target when socketing does not happen.
     */
    @Override
    public void use(Item source, int pos, int target) {
        SoundManager.instance.play(SoundManager.SoundEffect.Armor1);

        // Skill books are excluded even when they are socketable, so a gem used on one falls
        // through to the position writes at the end.
        if (source instanceof SocketableItem && !(source instanceof SkillBook)) {
            SocketableItem it;
            long amount;
            int srcIndex;

            it = (SocketableItem) source;
            // Free slots are base plus bonus slots minus the socketed count. The socketed count
            // takes two characters of socketCodes per gem, which matches the two-digit ids.
            // Example: 2 base slots and 1 bonus slot with socketCodes "1020" give 3 - 2 = 1 free
            // slot.
            amount = it.getBonusSlots() + it.getBaseSlots() - (it.socketCodes.length() / 2);
            // When no slot is free, or the result is negative, nothing is socketed and control
            // falls through to the position writes below.
            if (amount < 1) {

            } else {
                // The cast assumes the current GameActivity is the inventory screen. Any other
                // activity there throws ClassCastException.
                InventoryActivity act = (InventoryActivity) GameActivity.instance;

                // The gem's index is looked up before its count changes, so the slot can still be
                // found and cleared after the stack runs out.
                srcIndex = PlayerState.instance.items.indexOf(this);
                String codes = it.socketCodes;
                // Fast mode applies only when the stack holds more than one gem and the switch is
                // checked. It fills as many free slots as the stack allows in one use.
                if (getCount() > 1 && act.fastModeSwitch.isChecked()) {
                    // Caps amount at the stack size. With 3 free slots and 2 gems, amount becomes
                    // 2 and two copies of the id are appended.
                    if (getCount() < amount) {
                        amount = getCount();
                    }
                    // Each pass appends the id once. For example, gem 11 with amount 2 turns "10"
                    // into "101111", which counts as three socketed gems.
                    for (int i = 0; i < amount; i++) {
                        codes = new StringBuilder(codes).append(getId()).toString();
                    }
                } else {
                    // Outside fast mode exactly one gem is socketed, even when several slots are
                    // free, and amount is reset to 1 so the count drops by one.
                    codes = it.socketCodes + getId();
                    amount = 1;
                }
                // The new codes are stored before initStats and then
                // PlayerState.instance.init(false) run, so both calls see the appended gems.
                it.socketCodes = codes;
                it.initStats();

                PlayerState.instance.init(false);

                // The stack loses exactly as many gems as were appended. When it reaches zero, its
                // entry in the item list is set to null, which takes the gem out of the inventory.
                setCount(getCount() - amount);
                if (getCount() < 1) {
                    PlayerState.instance.items.set(srcIndex, null);
                }
                // The grid is redrawn after all list changes. The return then skips the position
                // writes below, so a socketed gem is not also placed at target.
                act.gridAdapter.notifyDataSetChanged();
                return;
            }
        }

        // Reached when source is not a socketable non-skill-book item or has no free slot: source
        // is written at pos and this gem at target.
        PlayerState.instance.items.set(pos, source);
        PlayerState.instance.items.set(target, this);
    }

    /**
     * Returns one line per equipment slot, in the order weapon, helmet, armor, shoes, shield,
     * naming the stat this gem raises there and by how much. The shield line ends without a
     * newline. Any id outside the fifteen codes gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Branches that do not return early leave the shield line without its numbers. The shared
        // tail at the end appends shieldSuffix to it and adds it to the result.
        StringBuilder shieldLine;
        String shieldSuffix;

        // Codes 10 to 13 raise attack on the weapon and defense on the other slots. Each
        // LineFormat.appendLine call pairs one slot's builder with a stat name and the bonus text
        // ending in a newline, and also receives the output builder. The builder it returns
        // becomes the next slot's line.
        if (getId() == 10) {
            StringBuilder weaponLine = new StringBuilder();
            // For code 10 the bonus texts are +8 on the weapon line, then +2, +4 and +2 for
            // helmet, armor and shoes, with +2 for the shield coming from shieldSuffix.
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.att, weaponLine, " + 8\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.def, helmetLine, " + 2\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.def, armorLine, " + 4\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.def, shoesLine, " + 2\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            // The shield's stat name is appended directly rather than through appendLine, because
            // its number is added by the shared tail.
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.def));
            shieldSuffix = " + 2";
        } else if (getId() == 11) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.att, weaponLine, " + 16\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.def, helmetLine, " + 4\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.def, armorLine, " + 8\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.def, shoesLine, " + 4\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.def));
            shieldSuffix = " + 4";
        } else if (getId() == 12) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.att, weaponLine, " +24\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.def, helmetLine, " +6\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.def, armorLine, " +12\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.def, shoesLine, " +6\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.def));
            shieldSuffix = " + 6";
        } else if (getId() == 13) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.att, weaponLine, " +48\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.def, helmetLine, " +12\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.def, armorLine, " +24\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.def, shoesLine, " +12\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.def));
            shieldSuffix = " + 12";
        } else if (getId() == 20) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.acc, weaponLine, " + 10\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, helmetLine, " + 3\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, armorLine, " + 2\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, shoesLine, " + 3\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.eva));
            shieldSuffix = " + 2";
        } else if (getId() == 21) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.acc, weaponLine, " + 20\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, helmetLine, " + 6\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, armorLine, " + 4\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, shoesLine, " + 6\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.eva));
            shieldSuffix = " + 4";
        } else if (getId() == 22) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.acc, weaponLine, " + 30\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, helmetLine, " + 9\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, armorLine, " + 6\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, shoesLine, " + 9\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.eva));
            shieldSuffix = " + 6";
        } else if (getId() == 23) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            StringBuilder helmetLine = LineFormat.appendLine(GameActivity.instance, R.string.acc, weaponLine, " + 60\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            StringBuilder armorLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, helmetLine, " + 18\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            StringBuilder shoesLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, armorLine, " + 12\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            shieldLine = LineFormat.appendLine(GameActivity.instance, R.string.eva, shoesLine, " + 18\n", stringBuilder);
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getApplicationContext().getString(R.string.eva));
            shieldSuffix = " + 12";
        } else if (getId() == 30) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            // The builder returned by appendLine gets the whole helmet line appended, and its text
            // is then added to the result through toString.
            stringBuilder.append(LineFormat.appendLine(GameActivity.instance, R.string.cri, weaponLine, " + 2\n", stringBuilder)
                    .append(GameActivity.instance.getApplicationContext().getString(R.string.helmet))
                    .append(" : HPMAX + ").append(20).append("\n").toString());
            // Armor and shoes lines are added as plain string concatenations with the same HPMAX
            // value as the helmet.
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.armor)
                    + " : HPMAX + 20\n");
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.shoes)
                    + " : HPMAX + 20\n");
            shieldLine = new StringBuilder();
            // The shield's HPMAX bonus is twice the other slots' value and is not followed by a
            // newline.
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : HPMAX + ");
            shieldLine.append(40);
            stringBuilder.append(shieldLine.toString());
            return stringBuilder.toString();
        } else if (getId() == 31) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(LineFormat.appendLine(GameActivity.instance, R.string.cri, weaponLine, " + 4\n", stringBuilder)
                    .append(GameActivity.instance.getApplicationContext().getString(R.string.helmet))
                    .append(" : HPMAX + ").append(40).append("\n").toString());
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.armor)
                    + " : HPMAX + 40\n");
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.shoes)
                    + " : HPMAX + 40\n");
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : HPMAX + ");
            shieldLine.append(80);
            stringBuilder.append(shieldLine.toString());
            return stringBuilder.toString();
        } else if (getId() == 32) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(LineFormat.appendLine(GameActivity.instance, R.string.cri, weaponLine, " + 6\n", stringBuilder)
                    .append(GameActivity.instance.getApplicationContext().getString(R.string.helmet))
                    .append(" : HPMAX + ").append(60).append("\n").toString());
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.armor)
                    + " : HPMAX + 60\n");
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.shoes)
                    + " : HPMAX + 60\n");
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : HPMAX + ");
            shieldLine.append(120);
            stringBuilder.append(shieldLine.toString());
            return stringBuilder.toString();
        } else if (getId() == 33) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(LineFormat.appendLine(GameActivity.instance, R.string.cri, weaponLine, " + 12\n", stringBuilder)
                    .append(GameActivity.instance.getApplicationContext().getString(R.string.helmet))
                    .append(" : HPMAX + ").append(120).append("\n").toString());
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.armor)
                    + " : HPMAX + 120\n");
            stringBuilder.append(GameActivity.instance.getApplicationContext().getString(R.string.shoes)
                    + " : HPMAX + 120\n");
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : HPMAX + ");
            shieldLine.append(240);
            stringBuilder.append(shieldLine.toString());
            return stringBuilder.toString();
        } else if (getId() == 14) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(weaponLine.append(GameActivity.instance.getString(R.string.att)).append(" +48 ")
                    .append(GameActivity.instance.getString(R.string.acc)).append(" +60\n").toString());
            StringBuilder helmetLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            // The defense bonus rides in the suffix of appendResource, so the evasion name that
            // follows shares the same line.
            ValueFormat.appendResource(GameActivity.instance, R.string.def, helmetLine, " +12 ");
            stringBuilder.append(helmetLine.append(GameActivity.instance.getString(R.string.eva)).append(" +18\n")
                    .toString());
            StringBuilder armorLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            ValueFormat.appendResource(GameActivity.instance, R.string.def, armorLine, " +24 ");
            stringBuilder.append(armorLine.append(GameActivity.instance.getString(R.string.eva)).append(" +12\n")
                    .toString());
            StringBuilder shoesLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            ValueFormat.appendResource(GameActivity.instance, R.string.def, shoesLine, " +12 ");
            stringBuilder.append(shoesLine.append(GameActivity.instance.getString(R.string.eva)).append(" +18\n")
                    .toString());
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            ValueFormat.appendResource(GameActivity.instance, R.string.def, shieldLine, " + 12 ");
            shieldLine.append(GameActivity.instance.getString(R.string.eva));
            // The shield's evasion number is left to the shared tail, like the single-stat gems.
            shieldSuffix = " +12";
        } else if (getId() == 24) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(weaponLine.append(GameActivity.instance.getString(R.string.acc)).append(" +60 ")
                    .append(GameActivity.instance.getString(R.string.cri)).append(" +12\n").toString());
            StringBuilder helmetLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            stringBuilder.append(helmetLine.append(GameActivity.instance.getString(R.string.eva))
                    .append(" +18 HPMAX +120\n").toString());
            StringBuilder armorLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            stringBuilder.append(armorLine.append(GameActivity.instance.getString(R.string.eva))
                    .append(" +12 HPMAX +120\n").toString());
            StringBuilder shoesLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            stringBuilder.append(shoesLine.append(GameActivity.instance.getString(R.string.eva))
                    .append(" +18 HPMAX +120\n").toString());
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getString(R.string.eva));
            // The suffix carries both the shield's evasion bonus and its HPMAX +240, because
            // shieldLine ends at the stat name.
            shieldSuffix = " + 12 HPMAX +240";
        } else if (getId() == 34) {
            StringBuilder weaponLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.weapon, weaponLine, " : ");
            stringBuilder.append(weaponLine.append(GameActivity.instance.getString(R.string.att)).append(" +48 ")
                    .append(GameActivity.instance.getString(R.string.cri)).append(" +12\n").toString());
            StringBuilder helmetLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.helmet, helmetLine, " : ");
            stringBuilder.append(helmetLine.append(GameActivity.instance.getString(R.string.def))
                    .append(" +12 HPMAX +120\n").toString());
            StringBuilder armorLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.armor, armorLine, " : ");
            stringBuilder.append(armorLine.append(GameActivity.instance.getString(R.string.def))
                    .append(" +24 HPMAX +120\n").toString());
            StringBuilder shoesLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shoes, shoesLine, " : ");
            stringBuilder.append(shoesLine.append(GameActivity.instance.getString(R.string.def))
                    .append(" +12 HPMAX +120\n").toString());
            shieldLine = new StringBuilder();
            ValueFormat.appendResource(GameActivity.instance, R.string.shield, shieldLine, " : ");
            shieldLine.append(GameActivity.instance.getString(R.string.def));
            // As for code 24, the suffix holds both the shield's defense bonus and its HPMAX +240.
            shieldSuffix = " + 12 HPMAX +240";
        } else {
            // An unknown id returns the still-empty builder here, before the tail, where
            // shieldLine and shieldSuffix would be unset.
            return stringBuilder.toString();
        }

        // Shared tail for codes 10 to 14, 20 to 24 and 34: completes the shield line with its
        // suffix and appends it as the last line of the text.
        shieldLine.append(shieldSuffix);
        stringBuilder.append(shieldLine.toString());
        return stringBuilder.toString();
    }
}
