/*
 * Pays for and applies a gold re-roll of an item's up to three options when a dialog button is
 * pressed. The cost in goldCost is taken and the gold label refreshed first, however many options
 * change. Then each option slot that holds a code and whose lock box is unchecked gets a fresh
 * code from GameUtils.rollOption. Its text and colour are shown in the matching label, and the
 * code is written back to shopSlot.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.equipment.SocketableItem;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class GoldRollListener implements DialogInterface.OnClickListener
{
    public final InventoryActivity activity;
    /**
     * Read at click time, so the charge is whatever the AtomicInteger holds then, not at
     * construction.
     */
    public final AtomicInteger goldCost;
    public final TextView goldLabel, rollLabel1, rollLabel2, rollLabel3;
    public final DecimalFormat priceFormat;
    public final SocketableItem shopSlot;
    public final CheckBox lockCheck1, lockCheck2, lockCheck3;
    /**
     * Random sources come in pairs per option: rng1 and rng2 for option one, rng3 and rng4 for
     * option two, rng5 and rng6 for option three.
     */
    public final Random rng1, rng2, rng3, rng4, rng5, rng6;

    /**
     * Parameters do not follow field order, so check each argument position when building one.
     */
    public GoldRollListener(CheckBox lockCheck1, CheckBox lockCheck2, CheckBox lockCheck3, TextView goldLabel, TextView rollLabel1, TextView rollLabel2, TextView rollLabel3, InventoryActivity activity, SocketableItem shopSlot, DecimalFormat priceFormat, Random rng1, Random rng2, Random rng3, Random rng4, Random rng5, Random rng6, AtomicInteger goldCost) {
        this.activity = activity;
        this.goldCost = goldCost;
        this.goldLabel = goldLabel;
        this.priceFormat = priceFormat;
        this.shopSlot = shopSlot;
        this.lockCheck1 = lockCheck1;
        this.rng1 = rng1;
        this.rng2 = rng2;
        this.rollLabel1 = rollLabel1;
        this.lockCheck2 = lockCheck2;
        this.rng3 = rng3;
        this.rng4 = rng4;
        this.rollLabel2 = rollLabel2;
        this.lockCheck3 = lockCheck3;
        this.rng5 = rng5;
        this.rng6 = rng6;
        this.rollLabel3 = rollLabel3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PlayerState player = PlayerState.instance;
        // For example, 10,000 gold and a cost of 3,000 leave 7,000, which goldLabel shows through
        // priceFormat.
        player.setGold(player.getGold() - goldCost.get());
        goldLabel.setText(activity.getString(R.string.my_gold, priceFormat.format(PlayerState.instance.getGold())));

        // Re-roll every option that exists and is not locked; the second character of the code is its grade
        if (!TextUtils.isEmpty(shopSlot.optionOne) && !lockCheck1.isChecked()) {
            // The first roll is in 0..89 and the second in 0..99; the pair's first element is used
            // as the new code and its second as the label text.
            Pair pair = GameUtils.rollOption(rng1.nextInt(90), rng2.nextInt(100));
            String code = (String) pair.first;
            // Codes must have at least two characters: '1' is common, '2' rare, '3' unique and '4'
            // ephic, and any other character keeps the label's previous colour.
            if (code.charAt(1) == '1') {
                rollLabel1.setTextColor(GameUtils.getCommonColor());
            } else if (code.charAt(1) == '2') {
                rollLabel1.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (code.charAt(1) == '3') {
                rollLabel1.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (code.charAt(1) == '4') {
                rollLabel1.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
            rollLabel1.setText((CharSequence) pair.second);
            // Writing the code back keeps the item in step with the label, while an empty option
            // stays empty, so no new option appears.
            shopSlot.optionOne = code;
        }
        // Same steps as option one, with lockCheck2, rng3, rng4 and rollLabel2.
        if (!TextUtils.isEmpty(shopSlot.optionTwo) && !lockCheck2.isChecked()) {
            Pair pair = GameUtils.rollOption(rng3.nextInt(90), rng4.nextInt(100));
            String code = (String) pair.first;
            if (code.charAt(1) == '1') {
                rollLabel2.setTextColor(GameUtils.getCommonColor());
            } else if (code.charAt(1) == '2') {
                rollLabel2.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (code.charAt(1) == '3') {
                rollLabel2.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (code.charAt(1) == '4') {
                rollLabel2.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
            rollLabel2.setText((CharSequence) pair.second);
            shopSlot.optionTwo = code;
        }
        // Same steps for the third option, with lockCheck3, rng5, rng6 and rollLabel3.
        if (!TextUtils.isEmpty(shopSlot.optionThree) && !lockCheck3.isChecked()) {
            Pair pair = GameUtils.rollOption(rng5.nextInt(90), rng6.nextInt(100));
            String code = (String) pair.first;
            if (code.charAt(1) == '1') {
                rollLabel3.setTextColor(GameUtils.getCommonColor());
            } else if (code.charAt(1) == '2') {
                rollLabel3.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (code.charAt(1) == '3') {
                rollLabel3.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (code.charAt(1) == '4') {
                rollLabel3.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
            rollLabel3.setText((CharSequence) pair.second);
            shopSlot.optionThree = code;
        }
    }
}
