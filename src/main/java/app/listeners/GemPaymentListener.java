/*
 * Shop dialog handler that trades 390 gems for an item. It reads the balance with getLuckyBonus,
 * and a balance below 390 only toasts not_enough_gem. Otherwise it writes the balance minus 390
 * through setCharmBonus and refreshes the fragment's currency labels. It then adds one to the
 * first matching item, or places a new Material in the given slot, and toasts success.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.battle2.PlayerState;
import app.dialog.EffectFactoryB;
import app.equipment.Item;
import app.equipment.Material;
import app.util.CollectionUtils;

import com.telvero.colosseum2.R;

public final class GemPaymentListener implements DialogInterface.OnClickListener {
  public final ShopFragment fragment;
  public final int slot;

  public GemPaymentListener(ShopFragment shopFragment, int slot) {
    this.fragment = shopFragment;
    this.slot = slot;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ShopFragment fragment = this.fragment;
    int slot = this.slot;
    int v0 = ShopFragment.SHOP_FLAG;
    fragment.getClass();
    Toast toast;
    // A balance of exactly 390 passes and leaves 0, while 389 is refused.
    if (PlayerState.instance.getLuckyBonus() < 390) {
      toast = Toast.makeText(fragment.requireContext(), R.string.not_enough_gem, 0);
    } else {
      // EffectFactoryB(4) is the predicate passed to find. A null result means the player holds no
      // matching item.
      Item itemFound = (Item) CollectionUtils.find(PlayerState.instance.items, new EffectFactoryB(4));
      if (itemFound != null) {
        PlayerState.instance.items.indexOf(itemFound);
        PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 390);
        fragment.updateCurrencyLabels();
        // Count is widened to long before adding one, then passed to setCount.
        itemFound.setCount(((long) itemFound.getCount()) + 1);
      } else {
        PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 390);
        fragment.updateCurrencyLabels();
        // set replaces the entry at slot, so slot must be a valid index into items or this throws
        // IndexOutOfBoundsException.
        PlayerState.instance.items.set(slot, new Material(0L));
      }
      toast = Toast.makeText(fragment.requireContext(), "Pay succeed", 0);
    }
    toast.show();
  }
}
