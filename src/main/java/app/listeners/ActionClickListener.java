/*
 * Serves as a shared click handler whose integer action picks one of several behaviours, with
 * owner and item holding the objects that behaviour casts and works on. As a view listener, action
 * 0 closes a lobby dialog, empties the lobby's user list and starts the world-boss screen. Any
 * other view action sends an attack packet for the tapped statue-war row, guarded by the adapter's
 * isLoading flag under its lock. As a dialog listener, action 0 runs the guild menu on the main
 * screen, action 1 sends a packet naming the chosen lobby user, and any other action feeds an
 * accessory into a talisman. The caller must pair action with an owner and item of the matching
 * types, or the casts throw ClassCastException.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.adapter.StatueWarAdapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import app.base.PacketWriter;

import app.battle2.PlayerState;

import app.battle.SoundManager;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;
import app.push.BattleConnection;
import app.equipment.Accessory;
import app.equipment.Item;
import app.equipment.Talisman;
import app.dialog.TypeFilter;
import app.mapper.CollectionMapper;
import app.shop.AccessoryFilter;
import app.util.CollectionUtils;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.util.MyApplication;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Selects the branch in both onClick methods; only 0, and 1 for dialogs, are matched exactly,
     * and every other value falls to the default branch.
     */
    public final int action;
    /**
     * Host object cast per branch: the lobby activity or the statue-war adapter for view clicks,
     * and the main activity, the lobby activity or a Talisman for dialog clicks.
     */
    public final Object owner;
    /**
     * Second object cast per branch: the dialog to dismiss, the row holder, the list of menu keys,
     * the selected user model, or the inventory activity.
     */
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) this.owner;
                    AlertDialog dialog = (AlertDialog) this.item;
                    // While the lobby is respawning the click is ignored and the dialog stays
                    // open.
                    if (!activity.respawning) {
                        dialog.dismiss();
                        // The count is read before clear so the adapter learns exactly how many
                        // rows vanished; e.g. 7 users gives notifyItemRangeRemoved(0, 7).
                        int size = activity.userList.size();
                        activity.userList.clear();
                        activity.adapter.notifyItemRangeRemoved(0, size);
                        // The started screen's result comes back to this lobby under request code
                        // 9001, and the dungeonType extra is passed along unchanged.
                        activity.startActivityForResult(new Intent(activity, WorldBoss2MainActivity.class)
                                .putExtra("dungeonType", 111), 9001);
                    }
                    return;
                }
            default:
                {
                    StatueWarAdapter adapter = (StatueWarAdapter) this.owner;
                    StatueWarAdapter.StatueItemHolder holder = (StatueWarAdapter.StatueItemHolder) this.item;
                    try {
                        // isLoading is tested and set together under the adapter's lock, so two
                        // rapid taps cannot both pass; a tap that arrives while the flag is set
                        // returns at once.
                        synchronized (adapter.lock) {
                            if (adapter.isLoading) {
                                return;
                            }
                            adapter.isLoading = true;
                        }
                        // A negative position means the holder is no longer bound to a row, so the
                        // tap is dropped; every exit below clears isLoading again.
                        if (holder.getAdapterPosition() >= 0) {
                            StatueWarActivity activity = adapter.activity;
                            // Attacks need the battle started, no blizzard and a living player.
                            if (activity.battleStarted && !activity.blizzardActive && !activity.dead) {
                                int state = activity.floor;
                                // Floors 0, 4, 20 and 24 reject attacks; any other floor value
                                // goes on to the target checks.
                                if (state != 0 && state != 4 && state != 20 && state != 24) {
                                    TowerWarUserModel model = adapter.models.get(holder.getAdapterPosition());
                                    // TextUtils.isEmpty covers both null and empty, so a player
                                    // without a guild is compared as an empty name and equals
                                    // never receives null.
                                    String guildName = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
                                    // Only attack settled players of other guilds, with a short cooldown between attacks
                                    if (model.getCreatedTime() + 700L < System.currentTimeMillis()
                                            && (!model.getGuildName().equals(guildName)
                                            && adapter.activity.lastTowerClickTime + 300L <= System.currentTimeMillis())) {
                                        String target = adapter.searchKey;
                                        // searchKey locks onto one target: while it is null any
                                        // row may be attacked, otherwise only the row with the
                                        // same nickname, and that target must still have at least
                                        // 1 HP.
                                        if ((target == null || target.equals(model.getNickname())) && model.getHpNow() >= 1) {
                                            // Storing the nickname fixes later taps to this
                                            // target, and the click time restarts the 300 ms
                                            // cooldown.
                                            adapter.searchKey = model.getNickname();
                                            adapter.activity.lastTowerClickTime = System.currentTimeMillis();
                                            // nextInt(2) picks one of the two attack sounds with
                                            // even odds.
                                            SoundManager.instance.play(adapter.random.nextInt(2) == 0 ? SoundManager.SoundEffect.Attack1 : SoundManager.SoundEffect.Attack2);
                                            StatueWarActivity current = adapter.activity;
                                            SocketClient socket = current.client;
                                            PacketWriter packet = current.packetWriter;
                                            // The packet is an int code 3 followed by the target's
                                            // nickname, sent as one byte array through the
                                            // activity's socket client.
                                            packet.writeInt(3);
                                            packet.writeString(model.getNickname());
                                            socket.sendBytes(packet.toByteArray());
                                            // This path returns early and skips the reset below,
                                            // so the flag is cleared here.
                                            adapter.isLoading = false;
                                            // Emits 0 on the adapter's emitter once the attack
                                            // packet has gone out.
                                            ObservableEmitter emitter = adapter.emitter;
                                            Integer result = 0;
                                            ((ObservableEmitter) emitter).onNext(result);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when any guard fails; clears the flag so later taps are
                        // accepted.
                        adapter.isLoading = false;
                    } catch (Exception e) {
                        // Any exception thrown after the flag was set also clears it, so the list
                        // never stays locked.
                        adapter.isLoading = false;
                    }
                    return;
                }
        }
    }

    public ActionClickListener(int action, Object owner, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog kinds read the same three values under these names.
        int type = action;
        Object host = owner;
        Object payload = item;
        switch (type) {
            case 0:
                    MainActivity main = (MainActivity) host;
                    List<String> options = (List<String>) payload;
                    // clickLocked is tested and set under clickLock so only one menu choice
                    // proceeds at a time; while it is set, other choices just show a wait toast.
                    synchronized(main.clickLock) {
                        if (main.clickLocked) {
                            Toast.makeText(main, "please wait", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        main.clickLocked = true;
                    }

                    // which is the tapped row's index, so options must list the keys in the
                    // dialog's row order; a key matching none of the branches does nothing.
                    String selected = options.get(which);
                    if (selected.equals("create")) {
                        // Creating a guild needs an energy value of at least 1,000,000; below that
                        // only a toast is shown.
                        if (PlayerState.instance.getEnergyValue() < 1000000L) {
                            Toast.makeText(main, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        EditText editText = new EditText(main);
                        // Guild names are limited to 8 characters on one line, and the entered
                        // text is handled by GuildNameDialogListener when OK is tapped.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        editText.setSingleLine();

                        AlertDialog.Builder builder = new AlertDialog.Builder(main);
                        builder.setTitle(R.string.name_can_not_change);
                        builder.setView(editText);
                        builder.setOnDismissListener(new MainDismissListener(main));
                        builder.setPositiveButton(R.string.ok, new GuildNameDialogListener(main, editText));
                        builder.show();
                    } else if (selected.equals("myGuild")) {
                        // The guild fetch runs on the io scheduler and its result is delivered on
                        // the main thread to MessageDispatcher, while failures go to
                        // BattleConnection.
                        Single request = MyApplication.getApiService().getGuild(PlayerState.instance.guildName)
                                .subscribeOn(Schedulers.io());
                        Scheduler mainThread = AndroidSchedulers.mainThread();
                        Single observable = new SingleObserveOn<>(request, mainThread);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                                new MessageDispatcher(2, main),
                                new BattleConnection(2, main)
                        );
                        observable.subscribe(observer);
                        // The observer is kept in the app's message buffer, the same buffer where
                        // the other observers in this package store their subscriptions.
                        MyApplication.getMessageBuffer().add(observer);
                    } else if (selected.equals("list")) {
                        main.startActivity(new Intent(main, GuildListActivity.class));
                    } else if (selected.equals("leave")) {
                        // Leaving and deleting both ask for confirmation first; cancel closes the
                        // dialog with no listener, and each dismissal goes to a listener given the
                        // activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(main);
                        builder.setTitle(R.string.guild_leave);
                        builder.setMessage(R.string.are_you_sure);
                        builder.setOnDismissListener(new DismissFlagResetListener(main));
                        builder.setPositiveButton(R.string.ok, new DialogClickHandler2(main, 0));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else if (selected.equals("delete")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(main);
                        builder.setTitle(R.string.delete);
                        builder.setMessage(R.string.are_you_sure);
                        builder.setOnDismissListener(new MainDismissListener2(main));
                        builder.setPositiveButton(R.string.ok, new ConfirmClickListener(main));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else if (selected.equals("help")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(main);
                        builder.setTitle(R.string.help);
                        builder.setMessage(R.string.guild_help);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                    }
                    break;
            case 1:
                    // Sends an int code 500 followed by the chosen user's nickname through the
                    // socket held statically on WorldBoss2ListActivity, using the lobby's packet
                    // builder; which is not used.
                    WorldBoss2LobbyActivity lobby = (WorldBoss2LobbyActivity) host;
                    TowerWarUserModel selectedUser = (TowerWarUserModel) payload;
                    SocketClient socket = WorldBoss2ListActivity.socket;
                    PacketWriter packet = lobby.packetBuilder;
                    packet.writeInt(500);
                    packet.writeString(selectedUser.getNickname());
                    socket.sendBytes(packet.toByteArray());
                    break;
            default:
                    // Here host is the Talisman being fed and payload is the inventory activity.
                    Talisman scroll = (Talisman) host;
                    InventoryActivity activity = (InventoryActivity) payload;
                    // Index 50 is the cap, so a talisman already at or past it only shows MAX.
                    if (scroll.getIndex() >= 50) {
                        Toast.makeText(activity, "MAX", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each feed uses up one item matched by CollectionMapper(10); without such
                        // an item only a toast is shown and nothing changes.
                        Item key = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new CollectionMapper(10));
                        if (key == null) {
                            Toast.makeText(activity, R.string.no_sos, Toast.LENGTH_SHORT).show();
                        } else {
                            // Talisman ids 60, 61 and 62 each search with their own filter for the
                            // first matching slot; any other id leaves index at -1, which is
                            // reported as a missing accessory.
                            int index = -1;
                            if (scroll.getId() == 60L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new TypeFilter(6));
                            } else if (scroll.getId() == 61L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new AccessoryFilter(4));
                            } else if (scroll.getId() == 62L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new ActionDispatcher(7));
                            }

                            if (index == -1) {
                                Toast.makeText(activity, R.string.not_enough_accessory, Toast.LENGTH_SHORT).show();
                            } else {
                                Accessory item = (Accessory) PlayerState.instance.items.get(index);
                                // An accessory whose id is not a multiple of 10 adds 4, otherwise
                                // 2 is added; e.g. index 48 plus 4 gives 52, which is clamped to
                                // 50 below.
                                scroll.setIndex(scroll.getIndex() + (item.getId() % 10L != 0L ? 4 : 2));
                                if (scroll.getIndex() >= 50) {
                                    scroll.setIndex(50);
                                }

                                // The used accessory's slot is set to null rather than removed, so
                                // the positions of other items stay the same.
                                PlayerState.instance.items.set(index, null);
                                // The key stack loses one; a last key has its own slot nulled
                                // instead, found by indexOf on the same object.
                                if (key.getCount() > 1L) {
                                    key.setCount(key.getCount() - 1L);
                                } else {
                                    PlayerState.instance.items.set(PlayerState.instance.items.indexOf(key), null);
                                }
                            }

                            // init(false) runs even when no accessory was found, and then the grid
                            // is redrawn from the updated items.
                            PlayerState.instance.init(false);
                            activity.gridAdapter.notifyDataSetChanged();
                        }
                    }
        }
    }
}
