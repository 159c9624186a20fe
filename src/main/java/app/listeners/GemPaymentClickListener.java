/*
 * Charges a gem price when a shop dialog button is confirmed. With a lucky bonus of at least 1990,
 * it deducts 1990 through setCharmBonus and refreshes the fragment's currency labels. It then
 * either increments the count of the first item matched by AccessoryFilter(3) or, if there is
 * none, writes a Material(8) into the item list at the captured slot. With a smaller bonus it
 * toasts that gems are short.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvero.colosseum2.R;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.Material;
import app.shop.AccessoryFilter;
import app.util.CollectionUtils;

public final class GemPaymentClickListener implements DialogInterface.OnClickListener {
	public final ShopFragment fragment;
	/**
	 * Index into PlayerState.instance.items that is replaced when no matching item exists; it must
	 * lie within the list's bounds or set throws.
	 */
	public final int slot;

	public GemPaymentClickListener(ShopFragment fragment, int slot) {
		this.fragment = fragment;
		this.slot = slot;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final ShopFragment outer = fragment;
		final int pressed = slot;
		Toast toast;
		// Exactly 1990 is enough; for example, a bonus of 2000 leaves 10 after payment.
		if (PlayerState.instance.getLuckyBonus() >= 1990) {
			Item luckyStar2pack = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new AccessoryFilter(3));
			if (luckyStar2pack != null) {
				PlayerState.instance.items.indexOf(luckyStar2pack);
				PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
				outer.updateCurrencyLabels();
				luckyStar2pack.setCount(luckyStar2pack.getCount() + 1L);
			} else {
				PlayerState.instance.setCharmBonus(PlayerState.instance.getLuckyBonus() - 1990);
				outer.updateCurrencyLabels();
				PlayerState.instance.items.set(pressed, new Material(8L));
			}
			toast = Toast.makeText(outer.requireContext(), "Pay succeed", Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(outer.requireContext(), R.string.not_enough_gem, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
