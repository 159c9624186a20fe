/*
 * Implements three unrelated interfaces over one untyped target, so the target's type must match
 * the method that is called. onResult needs a WorldBossActivity and reacts to world boss status
 * codes. matches needs a ShopFragment2 and picks one billing product. apply needs an AtomicInteger
 * and turns an error into either a retry delay or a final failure.
 */
package app.listeners;

import io.reactivex.functions.Function;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import com.android.billingclient.api.ProductDetails;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import app.dialog.EffectFactoryC;
import app.effects.ItemEffectC;
import app.equipment.Armor;
import app.equipment.GemItem;
import app.equipment.Helmet;
import app.equipment.Item;
import app.equipment.ShieldItem;
import app.equipment.ShoesItem;
import app.equipment.SocketableItem;
import app.equipment.Weapon;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBossActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;

public final class WorldBossResponseHandler implements ItemMatcher, Function, Callback {

	/**
	 * Each method casts this target to its own type, so calling a method with the wrong target
	 * type throws ClassCastException.
	 */
	public final Object target;

	@Override
	public final void onResult(Object obj) {
		WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
		List list = (List) obj;
		int i = WorldBossActivity.ZERO_VALUE;
		// The list is read from the front: element 0 is the status code, and for 200 the next
		// element is the start time. Each element is removed after it is read.
		int intValue = (Integer) list.get(0);
		list.remove(0);
		// 200 means entry is confirmed. It shows the mission dialog, stores the parsed start time,
		// marks the player state dirty, notifies its emitter if one is attached, and sets
		// isInBattle.
		if (intValue == 200) {
			AlertDialog.Builder builder = new AlertDialog.Builder(worldBossActivity);
			builder.setTitle(R.string.world_boss);
			builder.setMessage("킹 포코링을 처치하세요.");
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
			String startDate = list.get(0).toString();
			list.remove(0);
			PlayerState playerState = PlayerState.instance;
			playerState.startDate = DateTime.parse(startDate);
			playerState.isDirty = true;
			FlowableEmitter playerListener = playerState.listener;
			if (playerListener != null) {
				playerListener.onNext(0);
			}
			worldBossActivity.isInBattle = true;
		} else if (intValue == 201) {
			Toast.makeText(worldBossActivity, "강력한 힘으로 인해 입장할수없다..", 0).show();
		} else {
			if (intValue == 202 && worldBossActivity.dungeonGuardianButton.getVisibility() == 0) {
				Toast.makeText(worldBossActivity, "사냥감에게 허를 찔리다니", 0).show();
				worldBossActivity.isDungeonActive = false;
			} else {
				if (intValue == 203 && worldBossActivity.dungeonGuardianButton.getVisibility() == 0) {
					Toast.makeText(worldBossActivity, "방심했나? 이대로 끝나진 않아", 0).show();
					// 203 refills the NPC HP bar to its maximum and returns before refreshButtons.
					ProgressBar progressBar = worldBossActivity.npcHpBar;
					progressBar.setProgress(progressBar.getMax());
					return;
				}
				// 204 falls through to the time-over block below, 205 is the clear reward, and 400
				// and 401 close the screen. Any other code returns without changes.
				if (intValue != 204) {
					if (intValue == 205) {
						// isReady makes the reward run only once, even if 205 arrives again.
						if (worldBossActivity.isReady) {
							return;
						}
						worldBossActivity.isReady = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(worldBossActivity);
						AlertDialog.Builder params = builder;
						params.setTitle("CLEAR");
						params.setMessage("You got item.");
						params.setCancelable(false);
						builder.setPositiveButton(R.string.ok, null);
						builder.show();
						worldBossActivity.isInBattle = false;
						worldBossActivity.isDungeonActive = false;
						worldBossActivity.pocoringActive = false;
						int size = worldBossActivity.userList.size();
						worldBossActivity.userList.clear();
						// The size is read before clear so the adapter is told exactly how many
						// rows were removed.
						worldBossActivity.adapter.notifyItemRangeRemoved(0, size);
						worldBossActivity.refreshButtons();
						// A roll from 0 to 99 picks the reward: below 5 a weapon, 5–9 a helmet,
						// 10–14 armor, 15–19 shoes, 20–24 a shield, 25–49 gem type 13, 50–74 type
						// 23 and 75–99 type 33. For example, 60 looks for an existing stack with
						// FilterMapper(5) and otherwise creates GemItem(23).
						int nextInt = worldBossActivity.random.nextInt(100);
						// The index of the first item matched by EffectFactoryC(3) is the slot
						// where a new item goes; it is negative when nothing matches.
						int slotIndex = CollectionUtils.indexOf(PlayerState.instance.items, new EffectFactoryC(3));
						int gemType = 13;
						SocketableItem equipment;
						Item stackItem;
						if (nextInt < 5) {
							equipment = new Weapon(110L);
							stackItem = null;
						} else if (nextInt < 10) {
							equipment = new Helmet(210L);
							stackItem = null;
						} else if (nextInt < 15) {
							equipment = new Armor(310L);
							stackItem = null;
						} else if (nextInt < 20) {
							equipment = new ShoesItem(410L);
							stackItem = null;
						} else if (nextInt >= 25) {
							Object found;
							if (nextInt < 50) {
								found = CollectionUtils.find(PlayerState.instance.items, new ItemEffectC(4));
							} else if (nextInt < 75) {
								gemType = 23;
								found = CollectionUtils.find(PlayerState.instance.items, new FilterMapper(5));
							} else {
								gemType = 33;
								found = CollectionUtils.find(PlayerState.instance.items, new EmptySlotFilter(2));
							}
							stackItem = (Item) found;
							equipment = null;
						} else {
							equipment = new ShieldItem(510L);
							stackItem = null;
						}
						// Below 25 a new equipment piece fills the slot found above;
						// otherwise an existing stack grows or a new one is placed there
						if (nextInt < 25) {
							// With a negative slot index, the new equipment piece is not placed
							// anywhere.
							if (slotIndex >= 0) {
								PlayerState.instance.items.set(slotIndex, equipment);
							}
						} else if (stackItem != null) {
							// An existing matching stack grows by one; a new gem with count 1 is
							// placed only when a slot was found.
							stackItem.setCount(stackItem.getCount() + 1L);
						} else if (slotIndex >= 0) {
							Item gemItem = new GemItem(gemType);
							gemItem.setCount(1L);
							PlayerState.instance.items.set(slotIndex, gemItem);
						}
						// The character is submitted after the reward step, whether or not an item
						// was actually placed.
						PlayerState.instance.submitCharacter(null, null);
						return;
					}
					int messageId;
					// 400 shows already_started and 401 shows dungeon_full; both then finish the
					// activity.
					if (intValue == 400) {
						messageId = R.string.already_started;
					} else {
						if (intValue != 401) {
							return;
						}
						messageId = R.string.dungeon_full;
					}
					Toast.makeText(worldBossActivity, messageId, 0).show();
					worldBossActivity.finish();
					return;
				}
				// Time over resets the battle flags and empties the user list the same way as the
				// clear path, but gives no reward.
				AlertDialog.Builder builder = new AlertDialog.Builder(worldBossActivity);
				AlertDialog.Builder params = builder;
				params.setTitle("Time Over");
				params.setMessage("");
				params.setCancelable(false);
				builder.setPositiveButton(R.string.ok, null);
				builder.show();
				worldBossActivity.isInBattle = false;
				worldBossActivity.isDungeonActive = false;
				worldBossActivity.pocoringActive = false;
				int size = worldBossActivity.userList.size();
				worldBossActivity.userList.clear();
				worldBossActivity.adapter.notifyItemRangeRemoved(0, size);
			}
			// Reached by 202 with a visible guardian button and by 204; 201 skips this call.
			worldBossActivity.refreshButtons();
		}
	}

	@Override
	public final boolean matches(Object obj) {
		ShopFragment2 shopFragment2 = (ShopFragment2) this.target;
		ProductDetails productInfo = (ProductDetails) obj;
		TextView textView = ShopFragment2.progressView;
		// True only for the second gem product id; every other product is rejected.
		return productInfo.getProductId().equals("com.telvero.colosseum2r.gem2");
	}

	public WorldBossResponseHandler(Object obj) {
		this.target = obj;
	}

	@Override
	public final Object apply(Object obj) {
		AtomicInteger atomicInteger = (AtomicInteger) this.target;
		Throwable th = (Throwable) obj;
		int i = WorldBoss2AuctionActivity.ZERO;
		// The counter starts from whatever the target holds. From 0, errors 1 to 4 each get a
		// one-second timer and the fifth is re-emitted as an error. The counter is never reset
		// here, so it counts across all calls that share this AtomicInteger.
		return atomicInteger.getAndIncrement() >= 4 ? Flowable.error(th) : Flowable.timer(1, TimeUnit.SECONDS);
	}
}
