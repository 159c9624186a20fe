/*
 * Pairs an integer kind with a target object and casts the target inside each callback. onResult
 * applies a raid damage event to a player row or to the local player, or, on a world boss screen,
 * pauses it and shows the start button. accept shows error toasts and, for kind 2, closes the
 * arena screen. apply either groups event_metadata rows by event id for EventMetadataLoader or
 * decides retries, giving up on the fifth failure. onSuccess starts an immediate sync when
 * messaging auto-init is enabled and work is pending.
 */
package app.dialog;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import android.database.Cursor;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.BattleFieldModel;

import app.battle2.BaseStats;
import app.battle2.PlayerState;

import app.util.Callback;
import sync.SyncScheduler;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskCallback implements EventStore.Function, OnSuccessListener, Consumer, Callback, Function {
    /**
     * Chooses the branch: 4 in onResult, 2 in accept, and 0 in apply. Any other value takes each
     * method's default branch.
     */
    public final int kind;
    /**
     * Object the callbacks act on. Its type must match the cast in the branch chosen by kind.
     */
    public final Object target;

    /**
     * Raid damage layout: index 1 is the nickname, 2 the hit code and 3 the damage, where -1 means
     * a miss.
     */
    @Override
    public final void onResult(Object arg) {
        switch (this.kind) {
            case 4: {
                RaidActivity raidActivity = (RaidActivity) this.target;
                List list = (List) arg;
                String str = list.get(1).toString();
                String str2 = list.get(2).toString();
                int num = ((Integer) list.get(3)).intValue();

                // Look up the battle entry of the named player
                Iterator iterator = raidActivity.items.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!((BattleFieldModel) found).getNickname().equals(str));
                BattleFieldModel battleFieldModel = (BattleFieldModel) found;

                if (battleFieldModel != null) {
                    // A miss shows "miss" without touching HP. Otherwise the damage is subtracted,
                    // so 250 damage on 1000 HP leaves 750.
                    if (num == -1) {
                        battleFieldModel.setDmg("miss");
                        battleFieldModel.setCri(false);
                    } else {
                        battleFieldModel.setDmg("" + num);
                        battleFieldModel.setCri(str2.equals("c"));
                        battleFieldModel.setHpNow(battleFieldModel.getHpNow() - Long.parseLong("" + num));
                    }
                    // The row's position is looked up so that only that row is redrawn.
                    int rc = raidActivity.items.indexOf(battleFieldModel);
                    raidActivity.adapter.notifyItemChanged(rc);
                } else if (str.equals(PlayerState.instance.nickname)) {
                    // Only positive damage lowers HP. The damage text below is still shown for any
                    // value, so a miss prints "-1".
                    if (num > 0) {
                        BaseStats playerState = PlayerState.instance;
                        playerState.setHpNow(playerState.getHpNow() - num);
                        raidActivity.updateHpBar();
                    }
                    // When HP falls below 1, the battle is marked over and both icons are hidden
                    // (8 is GONE). HP is then put back to 1, so it never stays at zero or below.
                    if (PlayerState.instance.getHpNow() < 1L) {
                        raidActivity.isBattleOver = true;
                        raidActivity.skipLayoutJitter = false;
                        raidActivity.encourageIcon.setVisibility(8);
                        raidActivity.blizzardIcon.setVisibility(8);
                        PlayerState.instance.setHpNow(1L);
                    }
                    String damageText = "" + num;
                    boolean isCritical = str2.equals("c");
                    raidActivity.showDamageText(damageText, isCritical, raidActivity.rootLayout, com.telvero.colosseum2.R.id.pb_myhp, null);
                }
                return;
            }
            // The payload list is not read. The screen is marked as paused and the start button
            // becomes visible (0 is VISIBLE).
            default: {
                WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
                List extra = (List) arg;
                worldBossActivity.wasPaused = true;
                worldBossActivity.startButton.setVisibility(0);
                return;
            }
        }
    }

    @Override
    public final void accept(Object arg) {
        switch (this.kind) {
            // Kind 2 also finishes Arena2Activity after the toast, while the default branch keeps
            // MainActivity open.
            case 2: {
                Arena2Activity arena2Activity = (Arena2Activity) this.target;
                Throwable error2 = (Throwable) arg;
                Toast toast2 = Toast.makeText(arena2Activity, error2.getMessage(), 0);
                toast2.show();
                arena2Activity.finish();
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                Throwable error = (Throwable) arg;
                Toast toast = Toast.makeText(mainActivity, error.getMessage(), 0);
                toast.show();
                return;
            }
        }
    }

    @Override
    public final Object apply(Object arg) {
        switch (this.kind) {
            case 0: {
                // Groups metadata rows: column 0 is the event id, 1 the name and 2 the value. A
                // new set is created the first time an id appears, so each id gets one set holding
                // all its rows.
                Map metadataByEvent = (Map) this.target;
                Cursor cursor = (Cursor) arg;
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    Set entries = (Set) metadataByEvent.get(eventId);
                    if (entries == null) {
                        entries = new HashSet<>();
                        metadataByEvent.put(eventId, entries);
                    }
                    String name = cursor.getString(1);
                    String value = cursor.getString(2);
                    EventStore.Metadata metadata = new EventStore.Metadata(name, value);
                    entries.add(metadata);
                }
                return null;
            }
            default: {
                AtomicInteger integerRef = (AtomicInteger) this.target;
                Throwable exception = (Throwable) arg;
                // Give up once four retries have been used
                int value = integerRef.getAndIncrement();
                boolean condition = value >= 4;
                if (condition) {
                    return Flowable.error(exception);
                }
                return Flowable.timer(1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Schedules an immediate sync only when messaging auto-init is enabled, the store has a
     * pending entry and no sync is running. The syncing flag is read under the scheduler's own
     * lock, so it agrees with other code that synchronizes on the scheduler.
     */
    @Override
    public final void onSuccess(Object arg) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        SyncScheduler scheduler = (SyncScheduler) arg;
        boolean enabled = firebaseMessaging.isAutoInitEnabled();
        if (enabled && scheduler.store.peek() != null) {
            boolean syncing;
            synchronized (scheduler) {
                syncing = scheduler.syncing;
            }
            if (!syncing) {
                scheduler.schedule(0L);
            }
        }
    }

    public TaskCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
