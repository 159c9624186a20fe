/*
 * One handler class serves many callback interfaces, and the constructor's type and target decide
 * what it does. onResult reacts to battle events for WorldBoss2MainActivity (type 6), RaidActivity
 * (type 3) or WorldBossActivity (any other type). matches tests tower-war users by guild (type 5)
 * or items against a skill book (others). The remaining methods ignore type and each expect one
 * target class, so a mismatched pair fails with ClassCastException at the first cast.
 */
package app.listeners;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.battle.SoundManager;
import app.base.PacketWriter;
import app.battle2.PlayerState;
import app.battle2.PlayerStats;
import app.dialog.EventCallback;
import app.dialog.TaskCallback;
import app.equipment.Item;
import app.equipment.SkillBook;
import app.util.Callback;
import app.util.CollectionUtils;
import app.callback.DefeatCallback;
import app.util.ItemMatcher;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class MultiActionHandler implements TabLayoutMediator.TabConfigurationStrategy, Toolbar.OnMenuItemClickListener,
        DefeatCallback, Callback, Preference.OnPreferenceChangeListener, ItemMatcher, Consumer {
    /**
     * Read only by onResult and matches; every other method ignores it.
     */
    public final int type;
    /**
     * Its class depends on the method that will be called: Arena2Activity for call,
     * GuildListActivity for accept, InventoryActivity for onMenuItemClick, SettingsFragment for
     * onPreferenceChange, and a String or SkillBook for matches.
     */
    public final Object target;

    public MultiActionHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onResult(Object obj) {
        switch (type) {
            case 6: {
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity) target;
                // The event list is not read in this branch.
                List<Object> objects = (List<Object>) obj;

                Toast.makeText(activity, R.string.finish_mamon, 0).show();

                PacketWriter packetWriter = activity.packetWriter;
                // The value 112 is written into the activity's packet writer, and its bytes are
                // sent over WorldBoss2ListActivity's static socket client before the activity
                // finishes.
                packetWriter.writeInt(112);
                WorldBoss2ListActivity.socketClient.sendBytes(packetWriter.toByteArray());
                activity.finish();
                break;
            }
            case 3: {
                RaidActivity activity = (RaidActivity) target;
                List<Object> objects = (List<Object>) obj;

                // Marks the raid as defeated and makes the start button visible again; the event
                // list is ignored.
                activity.isDefeated = true;
                activity.startButton.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                WorldBossActivity activity = (WorldBossActivity) target;
                List<Object> objects = (List<Object>) obj;

                // The list must start with the guild name and then an Integer dungeon ID. Both are
                // removed, so the caller's list shrinks by two, and a list with fewer than two
                // elements throws IndexOutOfBoundsException.
                String guildName = objects.get(0).toString();
                objects.remove(0);
                int dungeonID = (Integer) objects.get(0);
                objects.remove(0);

                // A null or empty guild name both become "", so the comparison below cannot throw
                // on the player's side.
                String myGuild = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
                // An event for another guild, or any event while the player's HP is 0 or below,
                // only prunes the user list; the recall below runs only for the player's own guild
                // while alive.
                if (!guildName.equals(myGuild) || PlayerState.instance.getHpNow() <= 0) {
                    ArrayList<TowerWarUserModel> source = activity.userList;

                    int index = -1;
                    // The loop reads a snapshot array but is bounded by the live list size; the
                    // two agree because nothing changes the list during the scan.
                    Object[] array = source.toArray();
                    for (int i = 0; i < activity.userList.size(); i++) {
                        TowerWarUserModel model = (TowerWarUserModel) array[i];
                        int isDead = model.getHpNow() <= 0 ? 1 : 0;
                        // Finds the first member of the event's guild whose HP is above 0; for
                        // guild A and users [A dead, B alive, A alive], index is 2.
                        if (model.getGuildName().equals(guildName) && isDead == 0) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1) {
                        // Removal happens only when a living member was found;
                        // TowerWarGuildFilter, given the guild name, selects the entries to drop.
                        ArrayList list = (ArrayList) CollectionUtils.filter(activity.userList,
                                new TowerWarGuildFilter(guildName, 0));
                        activity.userList.removeAll(list);

                        activity.adapter.notifyDataSetChanged();
                    }

                    // Returning here skips every recall step below.
                    return;
                }

                activity.isMoving = false;

                if (activity.moveTimer != null) {
                    activity.moveTimer.cancel();
                    activity.moveTimer = null;
                }

                // The size is read and the list cleared under uiLock, so notifyItemRangeRemoved
                // covers each old row.
                synchronized (activity.uiLock) {
                    int oldSize = activity.userList.size();
                    activity.userList.clear();

                    activity.adapter.notifyItemRangeRemoved(0, oldSize);
                }

                // The dungeon ID from the event becomes the current floor, and both dungeon flags
                // are cleared before refreshButtons runs.
                activity.currentFloor = dungeonID;
                activity.isDungeonActive = false;
                activity.pocoringActive = false;
                activity.refreshButtons();

                Toast.makeText(activity, "\uB9AC\uCF5C", 0).show();
                SoundManager.instance.play(SoundManager.SoundEffect.Recall);

                PacketWriter packetWriter = activity.packetWriter;
                // After 25 is written, the writer, the new floor and WorldBossListActivity's
                // socket client are handed to MessageHelper.setProgressAndNotify.
                packetWriter.writeInt(25);
                MessageHelper.setProgressAndNotify(packetWriter, activity.currentFloor, WorldBossListActivity.socketClient);
            }
        }
    }

    @Override
    public void accept(Object u) {
        GuildListActivity container = (GuildListActivity) target;
        Response response = (Response) u;
        // Status 204 clears the player's guild name and motto locally; any other code is only
        // shown in a toast. The screen closes in both cases.
        if (response.code() == 204) {
            PlayerState.instance.guildName = null;
            PlayerState.instance.guildMotto = null;
        } else {
            Toast.makeText(container, "" + response.code(), 0).show();
        }
        container.finish();
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        ChatTransparentActivity container = (ChatTransparentActivity) target;
        String tabText;
        // Positions above 2 leave the tab text unset.
        switch (position) {
            case 0:
                tabText = container.getString(R.string.all);
                tab.setText(tabText);
                break;
            case 1:
                tabText = container.getString(R.string.normal);
                tab.setText(tabText);
                break;
            case 2:
                tabText = container.getString(R.string.guild);
                tab.setText(tabText);
                break;
        }
    }

    @Override
    public void call() {
        Arena2Activity container = (Arena2Activity) target;
        // Setting finished makes ArenaTouchListener ignore further touches; leaving is set at the
        // same time, before the result is posted.
        container.leaving = true;
        container.finished = true;

        // HP is restored to its maximum and the display is refreshed before the win dialog
        // appears.
        PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
        container.refreshHp();

        new AlertDialog.Builder(container)
                .setTitle(R.string.win)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();

        // The result is posted with the player's nickname as myNickname and
        // PlayerStats.instance.itemName as enemyNickname.
        HashMap<String, String> params = new HashMap<>();
        String nickname = PlayerState.instance.nickname;
        params.put("myNickname", nickname);
        nickname = PlayerStats.instance.itemName;
        params.put("enemyNickname", nickname);

        Single response = MyApplication.getApiService().postArenaResult(params)
                .subscribeOn(Schedulers.io());
        // The request runs on the IO scheduler, and its success and failure are handled on the
        // main thread by EventCallback and TaskCallback of kind 2. The observer is added to the
        // message buffer.
        SingleObserveOn mapped = new SingleObserveOn(response, AndroidSchedulers.mainThread());
        EventCallback callback = new EventCallback(2, container);
        TaskCallback errorCallback = new TaskCallback(2, container);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, errorCallback);
        mapped.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object p2) {
        SettingsActivity.SettingsFragment container = (SettingsActivity.SettingsFragment) target;
        boolean enabled = (Boolean) p2;

        Context context = container.requireContext();
        // The new value is also written to the "bgm" key directly, and returning true lets the
        // preference store it as well.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bgm", enabled).apply();
        if (enabled) {
            // Enabling calls playMusic with "bgpvp.ogg" and then "bgmob.ogg"; disabling only
            // pauses the current MediaPlayer, and only if one exists.
            SoundManager.instance.playMusic("bgpvp.ogg");
            SoundManager.instance.playMusic("bgmob.ogg");
        } else {
            MediaPlayer mp = SoundManager.instance.mediaPlayer;
            if (mp != null) mp.pause();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        InventoryActivity container = (InventoryActivity) target;

        Intent intent;
        // Only menu_help and menu_chat act, but true is returned for every item, so unknown items
        // are also reported as handled.
        if (item.getItemId() == R.id.menu_help) {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(container);
            builder.setTitle(R.string.tutorial);
            builder.setMessage(R.string.tutorial_inventory);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else if (item.getItemId() == R.id.menu_chat) {
            // The chat_transparent preference, false when unset, chooses ChatTransparentActivity
            // over ChatActivity.
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(container)
                    .getBoolean("chat_transparent", false);
            if (transparent) intent = new Intent(container, ChatTransparentActivity.class);
            else intent = new Intent(container, ChatActivity.class);
            container.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean matches(Object o) {
        switch (type) {
            case 5: {
                String name = (String) target;
                TowerWarUserModel model = (TowerWarUserModel) o;
                // An exact, case-sensitive match of the model's guild name against the target
                // string.
                return model.getGuildName().equals(name);
            }
            default: {
                SkillBook book = (SkillBook) target;
                Item item = (Item) o;

                // Accepts a non-null item with id 6 whose count is at least the book's index; an
                // index of 3 accepts counts of 3 and up.
                return item != null && item.getId() == 6L && item.getCount() >= book.getIndex();
            }
        }
    }
}
