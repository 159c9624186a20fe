/*
 * Rerolls the unlocked options of an item on the inventory screen when the reroll button is
 * clicked. The click checks the gold balance against the shared goldCost and then takes one of two
 * paths. If no unlocked option ends in "4", it charges the cost and redraws each unlocked,
 * non-empty option slot from that slot's own pair of Random generators. Otherwise it changes
 * nothing and opens a confirmation dialog whose OK button gets a GoldRollListener built from the
 * same objects. New option codes are written back into the item, so the next click judges them.
 */
package app.listeners;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.equipment.SocketableItem;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class ItemRerollClickListener implements View.OnClickListener {
   public final InventoryActivity activity;
   /**
    * Read at every click rather than copied, and the same instance goes to GoldRollListener, so
    * both listeners use whatever value it holds at click time.
    */
   public final AtomicInteger goldCost;
   public final SocketableItem item;
   public final CheckBox lock1;
   public final CheckBox lock2;
   public final CheckBox lock3;
   public final TextView goldText;
   public final DecimalFormat format;
   /**
    * Each slot has its own pair of generators: the first gives a value in 0..89 and the second a
    * value in 0..99, and both go to GameUtils.buildStatLabel.
    */
   public final Random slot1Random;
   public final Random slot1ColorRandom;
   public final TextView slot1Text;
   public final Random slot2Random;
   public final Random slot2ColorRandom;
   public final TextView slot2Text;
   public final Random slot3Random;
   public final Random slot3ColorRandom;
   public final TextView slot3Text;

   public ItemRerollClickListener(CheckBox lock1, CheckBox lock2, CheckBox lock3, TextView goldText, TextView slot1Text, TextView slot2Text, TextView slot3Text, InventoryActivity activity, SocketableItem item, DecimalFormat format, Random slot1Random, Random slot1ColorRandom, Random slot2Random, Random slot2ColorRandom, Random slot3Random, Random slot3ColorRandom, AtomicInteger goldCost) {
      this.activity = activity;
      this.goldCost = goldCost;
      this.item = item;
      this.lock1 = lock1;
      this.lock2 = lock2;
      this.lock3 = lock3;
      this.goldText = goldText;
      this.format = format;
      this.slot1Random = slot1Random;
      this.slot1ColorRandom = slot1ColorRandom;
      this.slot1Text = slot1Text;
      this.slot2Random = slot2Random;
      this.slot2ColorRandom = slot2ColorRandom;
      this.slot2Text = slot2Text;
      this.slot3Random = slot3Random;
      this.slot3ColorRandom = slot3ColorRandom;
      this.slot3Text = slot3Text;
   }

   @Override
   public final void onClick(View clicked) {
      InventoryActivity activity = this.activity;
      AtomicInteger goldCost = this.goldCost;
      SocketableItem item = this.item;
      CheckBox lock1 = this.lock1;
      CheckBox lock2 = this.lock2;
      CheckBox lock3 = this.lock3;
      TextView goldText = this.goldText;
      DecimalFormat format = this.format;
      Random slot1Random = this.slot1Random;
      Random slot1ColorRandom = this.slot1ColorRandom;
      TextView slot1Text = this.slot1Text;
      Random slot2Random = this.slot2Random;
      Random slot2ColorRandom = this.slot2ColorRandom;
      TextView slot2Text = this.slot2Text;
      Random slot3Random = this.slot3Random;
      Random slot3ColorRandom = this.slot3ColorRandom;
      TextView slot3Text = this.slot3Text;
      // Gold is checked before anything else; a short balance leaves all options, locks and texts
      // untouched.
      if (PlayerState.instance.getEnergyValue() < (long)goldCost.get()) {
         Toast.makeText(activity, R.string.not_enough_gold, 0).show();
      } else {
         // an unlocked option ending in "4" has to be confirmed before it is rerolled
         boolean needsConfirm;
         if (!TextUtils.isEmpty(item.optionOne) && item.optionOne.endsWith("4") && !lock1.isChecked()) {
            needsConfirm = true;
         } else {
            needsConfirm = false;
         }

         // Each slot is tested on its own, so one unlocked match among the three is enough, and a
         // checked lock box exempts its slot.
         if (!TextUtils.isEmpty(item.optionTwo) && item.optionTwo.endsWith("4") && !lock2.isChecked()) {
            needsConfirm = true;
         }

         if (!TextUtils.isEmpty(item.optionThree) && item.optionThree.endsWith("4") && !lock3.isChecked()) {
            needsConfirm = true;
         }

         // Gold is deducted and the balance label refreshed only on this path; when confirmation
         // is needed, this click charges nothing.
         if (!needsConfirm) {
            PlayerState state = PlayerState.instance;
            state.setWisdom(state.getEnergyValue() - (long)goldCost.get());
            goldText.setText(activity.getString(R.string.my_gold, format.format(PlayerState.instance.getEnergyValue())));
         }

         // the second character of the rolled option is its grade, which picks the text color
         if (!TextUtils.isEmpty(item.optionOne) && !lock1.isChecked() && !needsConfirm) {
            // buildStatLabel returns a Pair whose first element is the new option code and whose
            // second is the text shown in the slot. The code needs at least two characters for
            // charAt(1).
            Pair pair = GameUtils.buildStatLabel(slot1Random.nextInt(90), slot1ColorRandom.nextInt(100));
            // A grade outside '1' to '4' keeps the previous color but still replaces the text and
            // the stored code.
            if (((String)pair.first).charAt(1) == '1') {
               slot1Text.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (((String)pair.first).charAt(1) == '2') {
               slot1Text.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '3') {
               slot1Text.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '4') {
               slot1Text.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }

            slot1Text.setText((CharSequence)pair.second);
            // Storing the code back lets the next click's "4" check see the new option.
            item.optionOne = (String)pair.first;
         }

         // Same steps as slot 1, using slot 2's generators, lock and text view; an empty optionTwo
         // stays empty.
         if (!TextUtils.isEmpty(item.optionTwo) && !lock2.isChecked() && !needsConfirm) {
            Pair pair = GameUtils.buildStatLabel(slot2Random.nextInt(90), slot2ColorRandom.nextInt(100));
            if (((String)pair.first).charAt(1) == '1') {
               slot2Text.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (((String)pair.first).charAt(1) == '2') {
               slot2Text.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '3') {
               slot2Text.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '4') {
               slot2Text.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }

            slot2Text.setText((CharSequence)pair.second);
            item.optionTwo = (String)pair.first;
         }

         // Slot 3 likewise; because empty options are skipped, a reroll never fills an empty
         // option slot.
         if (!TextUtils.isEmpty(item.optionThree) && !lock3.isChecked() && !needsConfirm) {
            Pair pair = GameUtils.buildStatLabel(slot3Random.nextInt(90), slot3ColorRandom.nextInt(100));
            if (((String)pair.first).charAt(1) == '1') {
               slot3Text.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (((String)pair.first).charAt(1) == '2') {
               slot3Text.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '3') {
               slot3Text.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (((String)pair.first).charAt(1) == '4') {
               slot3Text.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }

            slot3Text.setText((CharSequence)pair.second);
            item.optionThree = (String)pair.first;
         }

         // Cancel has no listener, so backing out leaves gold and options as they were; only OK
         // hands the seventeen captured objects to GoldRollListener.
         if (needsConfirm) {
            new AlertDialog.Builder(activity).setTitle(R.string.option_change).setMessage(R.string.are_you_sure)
                  .setPositiveButton(R.string.ok,
                        new GoldRollListener(lock1, lock2, lock3, goldText, slot1Text, slot2Text, slot3Text, activity, item, format, slot1Random, slot1ColorRandom, slot2Random, slot2ColorRandom, slot3Random, slot3ColorRandom, goldCost))
                  .setNegativeButton(R.string.cancel, null).show();
         }
      }

   }

}
