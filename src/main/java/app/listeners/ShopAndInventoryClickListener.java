/*
 * Handles two dialog confirmations, chosen by kind. Kind 0 buys an extra inventory slot on the
 * shop screen: it checks a 60-item cap and checks the price against getEnergyValue. It then sends
 * buySlot on the io scheduler and delivers the result to ShopPurchaseCallback on the main thread.
 * Every other kind opens a rune decompose menu for a raid item, guarded by the item's selected
 * flag, which a runnable posted for 3 s later is left to clear.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.util.MyApplication;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.equipment.RaidHardEquip;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopAndInventoryClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;
	public final Object extra;

	public ShopAndInventoryClickListener(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: {
				final Shop1Activity outer = (Shop1Activity) target;
				// The price is held in an AtomicInteger, and the purchase callback receives the
				// same instance.
				final AtomicInteger shopBuyPrice = (AtomicInteger) extra;
				if (PlayerState.instance.items.size() < 60) {
					if (PlayerState.instance.getEnergyValue() >= shopBuyPrice.get()) {
						Map<String, String> map = new HashMap<>();
						map.put("nickname", PlayerState.instance.nickname);
						// Slot numbers count from 41 items; for example, with 45 items the request
						// asks for slot 6.
						map.put("slot", "" + (PlayerState.instance.items.size() - 40 + 1));
						Single request = MyApplication.getApiService().buySlot(map).subscribeOn(Schedulers.io());
						Scheduler mainScheduler = AndroidSchedulers.mainThread();
						// subscribeOn(io) runs the request off the UI thread, and SingleObserveOn
						// switches back to the main thread so the callback can touch views.
						new SingleObserveOn<>(request, mainScheduler).subscribe(new ShopPurchaseCallback(outer, shopBuyPrice));
					} else {
						// Shows the price formatted with the screen's numberFormat followed by
						// GOLD.
						String msg = outer.numberFormat.format(shopBuyPrice.get()) + " GOLD";
						Toast.makeText(outer, msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(outer, "MAX", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			default: {
				final RaidHardEquip outer = (RaidHardEquip) target;
				final InventoryActivity inventoryHolder = (InventoryActivity) extra;
				// Test and set happen under the item's lock, so a second tap while the menu is
				// pending returns at once.
				synchronized (outer.lock) {
					if (outer.selected) {
						return;
					} else {
						outer.selected = true;
					}
				}
				new Handler().postDelayed(new MultiTaskRunnable(5, outer), 3000L);
				// The adapter and dialog are built on GameActivity.instance rather than the
				// inventory screen, so a current activity must exist.
				ArrayAdapter<String> adapter = new ArrayAdapter<>(GameActivity.instance, android.R.layout.simple_list_item_1);
				adapter.add(GameActivity.instance.getString(R.string.rune_weapon));
				adapter.add(GameActivity.instance.getString(R.string.rune_helmet));
				adapter.add(GameActivity.instance.getString(R.string.rune_armor));
				adapter.add(GameActivity.instance.getString(R.string.rune_shoes));
				adapter.add(GameActivity.instance.getString(R.string.rune_shield));
				// Entries 0 to 4 are the rune targets and entry 5 is delete;
				// NicknameOrItemDialogListener with kind 1 receives the chosen index.
				adapter.add(GameActivity.instance.getString(R.string.delete));
				AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
				builder.setTitle(R.string.decompose);
				builder.setAdapter(adapter, new NicknameOrItemDialogListener(outer, inventoryHolder, 1));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				return;
			}
		}
	}
}
