/*
 * Handles the OK button of two kinds of confirm dialog, picked by the mode given at construction.
 * Mode 0 treats target as the shop screen and view as a count field, and buys that many units at
 * 1,000,000 gold each. Every other mode treats target as an item and view as the inventory screen,
 * and raises the item's enhance level. Both paths read the gold balance from the shared
 * PlayerState.instance, write the reduced balance back through setWisdom, and show not_enough_gold
 * when the balance falls short.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

import app.base.GameActivity;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.equipment.SocketableItem;

import java.util.Random;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in onClick: 0 for the shop purchase, any other value for enhancement.
    * Target and view must be of the matching types, or the casts throw ClassCastException.
    */
   public final int mode;
   public final KeyEvent.Callback view;
   public final Object target;

   public DialogConfirmListener(Object target, KeyEvent.Callback view, int mode) {
      this.mode = mode;
      this.target = target;
      this.view = view;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;
      switch (mode) {
         case 0:
            Shop1Activity host = ((Shop1Activity) this.target);
            EditText countInput = ((EditText)this.view);
            int defaultMode = Shop1Activity.DEFAULT_MODE;
            String num = countInput.getText().toString();
            if (!TextUtils.isEmpty(num)) {
               // parseInt throws NumberFormatException for text that is not a whole number in int
               // range. An empty field is skipped above, so nothing happens then.
               int count = Integer.parseInt(num);
               long amount = PlayerState.instance.getEnergyValue();
               // The long cast keeps the product from overflowing int: a count of 3000 needs
               // 3,000,000,000, which is beyond int range.
               long need = (long)count * 1000000L;
               if (amount < need) {
                  Toast.makeText(host, R.string.not_enough_gold, 0).show();
               } else {
                  host.purchase(count, need, 22L);
               }
            }

            return;
         default:
            SocketableItem item = ((SocketableItem) this.target);
            InventoryActivity inventory = ((InventoryActivity) this.view);
            SoundManager.SoundEffect levelupEffect = SoundManager.SoundEffect.Levelup;
            Toast toast;
            // Items at level 10 or higher skip both branches and get the can_not_more toast
            // instead.
            if (item.getEnhanceLevel() < 10L) {
               if (inventory.maxLevelCheckBox.isChecked()) {
                  // jumping straight to level 10 costs a flat price
                  if (PlayerState.instance.getEnergyValue() >= 500000L) {
                     SoundManager.instance.play(levelupEffect);
                     PlayerState state = PlayerState.instance;
                     state.setWisdom(state.getEnergyValue() - 500000L);
                     item.setEnhanceLevel(10L);
                     inventory.refreshItems();
                     inventory.refreshItems();
                     return;
                  }
                  toast = Toast.makeText(inventory, R.string.not_enough_gold, 0);
               } else {
                  // Price grows with the last two digits of the item id and with the next level.
                  // Id 1234 at level 3 gives (34+1)*500 = 17,500 per step, and 4*17,500 = 70,000
                  // to reach level 4.
                  long unitCost = (item.getItemId() % 100L + 1L) * 500L;
                  long cost = (item.getEnhanceLevel() + 1L) * unitCost;
                  if (PlayerState.instance.getEnergyValue() >= cost) {
                     // a single level-up succeeds with a 60% chance; the gold is spent either way
                     if (new Random(System.currentTimeMillis()).nextInt(100) < 60) {
                        SoundManager.instance.play(levelupEffect);
                        PlayerState state = PlayerState.instance;
                        state.setWisdom(state.getEnergyValue() - cost);
                        item.setEnhanceLevel(item.getEnhanceLevel() + 1L);
                        inventory.refreshItems();
                     } else {
                        PlayerState state = PlayerState.instance;
                        state.setWisdom(state.getEnergyValue() - cost);
                        SoundManager.instance.play(SoundManager.SoundEffect.Fail);
                     }
                     inventory.refreshItems();
                     return;
                  }
                  toast = Toast.makeText(inventory, R.string.not_enough_gold, 0);
               }
            } else {
               toast = Toast.makeText(GameActivity.instance, R.string.can_not_more, 0);
            }
            toast.show();
            return;
      }
   }
}
