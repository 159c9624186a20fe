/*
 * Handles a dialog's positive click in one of two modes set at construction. Mode 0 deletes the
 * account when the typed text matches and sends the result to the settings fragment through
 * LogoutObserver. Any other mode toggles an inventory item's equipped flag. The target and view
 * fields hold a fragment and an EditText in mode 0, and an item and an InventoryActivity
 * otherwise. Callers must pair the mode with matching types, or the casts throw
 * ClassCastException.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.util.CollectionUtils;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import colosseum.callback.ActionCallback;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.LogoutObserver;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.util.MyApplication;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final Object target;
   public final KeyEvent.Callback view;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(mode) {
         case 0: {
            SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)this.target;
            EditText input = (EditText)view;
            // This is an exact, case-sensitive match on "delete"; any other text lets the dialog
            // close with no request sent.
            if (input.getText().toString().equals("delete")) {
               // The request is subscribed on the IO scheduler and observed on the main thread, so
               // LogoutObserver runs where it can touch the UI.
               Single observable = MyApplication.getApiService().deleteAccount(PlayerState.instance.email).subscribeOn(Schedulers.io());
               Scheduler scheduler = AndroidSchedulers.mainThread();
               new SingleObserveOn<>(observable, scheduler).subscribe(new LogoutObserver(fragment));
            }
            break;
         }
         default:
            SocketableItem item = (SocketableItem)this.target;
            InventoryActivity activity = (InventoryActivity)view;
            item.getClass();
            // Looks up another entry in the player's items with a filter built from the tapped
            // item. When one is found, its equipped flag is cleared below, before this item's flag
            // is flipped.
            Item equippedItem = (Item)CollectionUtils.find(PlayerState.instance.items, new ActionCallback(9, item));
            if (equippedItem != null) {
               PlayerState.instance.items.indexOf(equippedItem);
            }

            byte isWeapon;
            // Ids 100 to 132, both included, play the weapon sound. So 100 and 132 do, while 99
            // and 133 play the armor sound.
            if (item.getId() < 100L || item.getId() > 132L) {
               isWeapon = 0;
            } else {
               isWeapon = 1;
            }

            if (isWeapon != 0) {
               SoundManager.instance.play(SoundManager.SoundEffect.Weapon);
            } else {
               SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
            }

            if (equippedItem != null) {
               ((SocketableItem)equippedItem).equipped = false;
            }

            // XOR with true flips the flag either way.
            item.equipped = item.equipped ^ true;
            // Player state is re-initialised before the grid redraws, so the redraw reflects the
            // toggled flag.
            PlayerState.instance.init(false);
            activity.gridAdapter.notifyDataSetChanged();
      }
   }

   public ConfirmDialogListener(Object target, KeyEvent.Callback view, int mode) {
      this.mode = mode;
      this.target = target;
      this.view = view;
   }
}
