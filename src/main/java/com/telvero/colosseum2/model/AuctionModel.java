/*
 * Turns a numeric item code into the drawable and localized name to show for an auction listing,
 * together with a gold amount and a few public fields that callers fill in. The constructor does
 * all the work: a chain of code comparisons picks the resource pair, reads the name through
 * GameActivity.instance, and throws UnknownItemException for any code that has no branch. After
 * that the name and drawable are fixed, while gold, nickname and flag stay public and writable.
 */
package com.telvero.colosseum2.model;

import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.base.UnknownItemException;

public class AuctionModel {
    /**
     * Localized display name, resolved once in the constructor from a string resource; toString
     * also returns it.
     */
    private String itemName;
    /**
     * Drawable resource id, chosen in the same branch as itemName, so the two always match.
     */
    private int resId;
    /**
     * The code the object was built from; this class has no getter for it.
     */
    private int code;
    /**
     * Public and mutable; the constructor sets it, but any caller may overwrite it.
     */
    public int gold;
    /**
     * Starts as an empty string, not null, so it can be read or concatenated before anything
     * assigns it.
     */
    public String nickname = "";
    /**
     * Defaults to false; nothing in this class reads or sets it.
     */
    public boolean flag;

    /**
     * Every mapped branch dereferences GameActivity.instance, so that static must be non-null
     * before construction; an unmapped code throws without touching it.
     */
    public AuctionModel(final int code, final int gold) {
        this.code = code;
        this.gold = gold;

        // Codes 700 to 704 map to the skillbook resources; the order of the checks does not matter
        // because no code appears in more than one branch.
        if (code == 700) {
            resId = R.drawable.skillbook_resurrection;
            itemName = GameActivity.instance.getString(R.string.skillbook_resurrection);

        } else if (code == 701) {
            resId = R.drawable.skillbook_restoration;
            itemName = GameActivity.instance.getString(R.string.skillbook_restoraion);

        } else if (code == 702) {
            resId = R.drawable.skillbook_encourage;
            itemName = GameActivity.instance.getString(R.string.skillbook_encourage);

        } else if (code == 703) {
            resId = R.drawable.skillbook_blizzard;
            itemName = GameActivity.instance.getString(R.string.skillbook_blizzard);

        } else if (code == 704) {
            resId = R.drawable.skillbook_recall;
            itemName = GameActivity.instance.getString(R.string.skillbook_recall);

        } else if (code == 60) {
            // Codes 60, 61 and 62 map to the three talisman resources.
            resId = R.drawable.talisman_str;
            itemName = GameActivity.instance.getString(R.string.talisman_str);

        } else if (code == 61) {
            resId = R.drawable.talisman_dex;
            itemName = GameActivity.instance.getString(R.string.talisman_dex);

        } else if (code == 62) {
            resId = R.drawable.talisman_con;
            itemName = GameActivity.instance.getString(R.string.talisman_con);

        } else if (code == 14) {
            // Codes 14, 24 and 34 map to the peridot, powerstone and soulgem resources, and 10000
            // maps to the socket puncher.
            resId = R.drawable.peridot;
            itemName = GameActivity.instance.getString(R.string.peridot);

        } else if (code == 24) {
            resId = R.drawable.powerstone;
            itemName = GameActivity.instance.getString(R.string.powerstron);

        } else if (code == 34) {
            resId = R.drawable.soulgem;
            itemName = GameActivity.instance.getString(R.string.soulgem);

        } else if (code == 10000) {
            resId = R.drawable.socket_puncher;
            itemName = GameActivity.instance.getString(R.string.socket_puncher);

        } else if (code == 120) {
            // The equipment codes follow a pattern. The hundreds digit picks the slot (1 weapon, 2
            // helmet, 3 armor, 4 shoes, 5 shield), the tens digit picks the set (2 for the 11
            // resources, 3 for the 12 resources), and the units digit picks the variant (0 a, 1 b,
            // 2 c). For example, 321 gives armor11_b and 532 gives shield12_c, while 123 matches
            // no branch and throws.
            resId = R.drawable.weapon11_a;
            itemName = GameActivity.instance.getString(R.string.weapon11_a);

        } else if (code == 121) {
            resId = R.drawable.weapon11_b;
            itemName = GameActivity.instance.getString(R.string.weapon11_b);

        } else if (code == 122) {
            resId = R.drawable.weapon11_c;
            itemName = GameActivity.instance.getString(R.string.weapon11_c);

        } else if (code == 220) {
            resId = R.drawable.helmet11_a;
            itemName = GameActivity.instance.getString(R.string.helmet11_a);

        } else if (code == 221) {
            resId = R.drawable.helmet11_b;
            itemName = GameActivity.instance.getString(R.string.helmet11_b);

        } else if (code == 222) {
            resId = R.drawable.helmet11_c;
            itemName = GameActivity.instance.getString(R.string.helmet11_c);

        } else if (code == 320) {
            resId = R.drawable.armor11_a;
            itemName = GameActivity.instance.getString(R.string.armor11_a);

        } else if (code == 321) {
            resId = R.drawable.armor11_b;
            itemName = GameActivity.instance.getString(R.string.armor11_b);

        } else if (code == 322) {
            resId = R.drawable.armor11_c;
            itemName = GameActivity.instance.getString(R.string.armor11_c);

        } else if (code == 420) {
            resId = R.drawable.shoes11_a;
            itemName = GameActivity.instance.getString(R.string.shoes11_a);

        } else if (code == 421) {
            resId = R.drawable.shoes11_b;
            itemName = GameActivity.instance.getString(R.string.shoes11_b);

        } else if (code == 422) {
            resId = R.drawable.shoes11_c;
            itemName = GameActivity.instance.getString(R.string.shoes11_c);

        } else if (code == 520) {
            resId = R.drawable.shield11_a;
            itemName = GameActivity.instance.getString(R.string.shield11_a);

        } else if (code == 521) {
            resId = R.drawable.shield11_b;
            itemName = GameActivity.instance.getString(R.string.shield11_b);

        } else if (code == 522) {
            resId = R.drawable.shield11_c;
            itemName = GameActivity.instance.getString(R.string.shield11_c);

        } else if (code == 130) {
            // Second equipment set, with the same slot and variant digits but a tens digit of 3;
            // for example, 431 resolves to shoes12_b.
            resId = R.drawable.weapon12_a;
            itemName = GameActivity.instance.getString(R.string.weapon12_a);

        } else if (code == 131) {
            resId = R.drawable.weapon12_b;
            itemName = GameActivity.instance.getString(R.string.weapon12_b);

        } else if (code == 132) {
            resId = R.drawable.weapon12_c;
            itemName = GameActivity.instance.getString(R.string.weapon12_c);

        } else if (code == 230) {
            resId = R.drawable.helmet12_a;
            itemName = GameActivity.instance.getString(R.string.helmet12_a);

        } else if (code == 231) {
            resId = R.drawable.helmet12_b;
            itemName = GameActivity.instance.getString(R.string.helmet12_b);

        } else if (code == 232) {
            resId = R.drawable.helmet12_c;
            itemName = GameActivity.instance.getString(R.string.helmet12_c);

        } else if (code == 330) {
            resId = R.drawable.armor12_a;
            itemName = GameActivity.instance.getString(R.string.armor12_a);

        } else if (code == 331) {
            resId = R.drawable.armor12_b;
            itemName = GameActivity.instance.getString(R.string.armor12_b);

        } else if (code == 332) {
            resId = R.drawable.armor12_c;
            itemName = GameActivity.instance.getString(R.string.armor12_c);

        } else if (code == 430) {
            resId = R.drawable.shoes12_a;
            itemName = GameActivity.instance.getString(R.string.shoes12_a);

        } else if (code == 431) {
            resId = R.drawable.shoes12_b;
            itemName = GameActivity.instance.getString(R.string.shoes12_b);

        } else if (code == 432) {
            resId = R.drawable.shoes12_c;
            itemName = GameActivity.instance.getString(R.string.shoes12_c);

        } else if (code == 530) {
            resId = R.drawable.shield12_a;
            itemName = GameActivity.instance.getString(R.string.shield12_a);

        } else if (code == 531) {
            resId = R.drawable.shield12_b;
            itemName = GameActivity.instance.getString(R.string.shield12_b);

        } else if (code == 532) {
            resId = R.drawable.shield12_c;
            itemName = GameActivity.instance.getString(R.string.shield12_c);

        } else {
            // Aborts construction, so no AuctionModel ever exists with an unset resId or itemName.
            // The constructor declares no throws clause, so this exception is unchecked and
            // propagates unless a caller catches it.
            throw new UnknownItemException();

        }
    }

    public String getItemName() {
        return itemName;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Returning the localized name means that converting the object to a string, for example in
     * concatenation, shows the item name.
     */
    @Override
    public String toString() {
        return itemName;
    }
}
