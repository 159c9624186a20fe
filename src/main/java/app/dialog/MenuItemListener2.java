/*
 * Packs the callbacks of several screens into one class, where mode and an untyped target set at
 * construction pick the behaviour and the type target is cast to. onResult fills the world boss
 * ranking list or updates the boss HP bar and image. accept reports an error by toast, then leaves
 * the screen. onMenuItemClick opens a chat screen from the dungeon toolbar. matches filters
 * products or users, and apply reports dropped event counts read from a cursor. The target's
 * runtime type must match what the chosen method casts to, or a ClassCastException follows.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import app.battle2.PlayerState;
import app.listeners.ShopFragment2;
import com.android.billingclient.api.ProductDetails;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.AttendanceActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.List;

public final class MenuItemListener2
        implements EventStore.Function,
        Consumer,
        Toolbar.OnMenuItemClickListener,
        app.util.ItemMatcher,
        app.util.Callback {
    public final int mode;
    public final Object target;

    /**
     * The default branch consumes the list destructively. It reads five entries in order:
     * nickname, guild name, then three ints. Each remove(0) shifts the next entry to index 0, so
     * the caller's list loses them, and a list with fewer than five entries throws.
     */
    @Override
    public final void onResult(Object o) {
        switch (this.mode) {
            default: {
                WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
                List list = (List) o;
                int value = WorldBossActivity.ZERO_VALUE;
                String nickname = list.get(0).toString();
                list.remove(0);
                String guildName = list.get(0).toString();
                list.remove(0);
                value = ((Integer) list.get(0)).intValue();
                list.remove(0);
                int secondValue = ((Integer) list.get(0)).intValue();
                list.remove(0);
                int thirdValue = ((Integer) list.get(0)).intValue();
                list.remove(0);
                // A missing guild name becomes an empty string. Then, if the player has no guild,
                // a user whose guild name is also empty counts as the player's own guild.
                String myGuildName = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
                TowerWarUserModel towerWarUserModel = new TowerWarUserModel(value, nickname, guildName, secondValue, thirdValue);
                Object lock = worldBossActivity.uiLock;
                // The list change and the adapter notification happen together under uiLock, so
                // the index reported always matches the list. This holds only if other writers of
                // userList take the same lock.
                synchronized (lock) {
                    if (guildName.equals(myGuildName)) {
                        // Own-guild users are inserted at the top; everyone else is appended, and
                        // the notified index is the new last position.
                        worldBossActivity.userList.add(0, towerWarUserModel);
                        worldBossActivity.adapter.notifyItemInserted(0);
                    } else {
                        worldBossActivity.userList.add(towerWarUserModel);
                        worldBossActivity.adapter.notifyItemInserted(worldBossActivity.userList.size() - 1);
                    }
                    return;
                }
            }
            case 5: {
                WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.target;
                List list = (List) o;
                int defaultDungeon = WorldBoss2MainActivity.DEFAULT_DUNGEON;
                // Index 0 is skipped: index 1 holds current HP and index 2 the maximum. Max is set
                // before progress so a new progress value is not clamped to an older, smaller max.
                int progress = ((Integer) list.get(1)).intValue();
                int max = ((Integer) list.get(2)).intValue();
                worldBoss2MainActivity.mobHpBar.setMax(max);
                worldBoss2MainActivity.mobHpBar.setProgress(progress);
                int dungeonType = worldBoss2MainActivity.dungeonType;
                if (dungeonType == 109 || dungeonType == 110 || dungeonType == 111) {
                    // The Kerberos image follows the remaining HP share.
                    int imageResource;
                    // The values are read back from the bar, so clamped values are used. For
                    // example, with max 1000, progress 200 shows kerberos3, 500 shows kerberos2
                    // and 501 shows kerberos1. Only dungeon types 109 to 111 change the image.
                    if ((double) worldBoss2MainActivity.mobHpBar.getProgress() <= (double) worldBoss2MainActivity.mobHpBar.getMax() * 0.2) {
                        imageResource = R.drawable.worldboss2_kerberos3;
                    } else {
                        imageResource = (double) worldBoss2MainActivity.mobHpBar.getProgress() <= (double) worldBoss2MainActivity.mobHpBar.getMax() * 0.5
                                ? R.drawable.worldboss2_kerberos2 : R.drawable.worldboss2_kerberos1;
                    }
                    ImageView imageView = worldBoss2MainActivity.cerberosButton;
                    imageView.setImageResource(imageResource);
                }
                return;
            }
        }
    }

    /**
     * The duration 0 is Toast.LENGTH_SHORT. Mode 1 then finishes the attendance screen; every
     * other mode calls onBackPressed on the guild screen.
     */
    @Override
    public final void accept(Object object) {
        switch (this.mode) {
            case 1: {
                AttendanceActivity attendanceActivity;
                attendanceActivity = (AttendanceActivity) this.target;
                Throwable throwable = (Throwable) object;
                int attendanceFlag = AttendanceActivity.ATTENDANCE_FLAG;
                Toast.makeText((Context) attendanceActivity, throwable.getMessage(), (int) 0).show();
                attendanceActivity.finish();
                return;
            }
            default:
                MyGuildActivity myGuildActivity;
                myGuildActivity = (MyGuildActivity) this.target;
                Toast.makeText((Context) myGuildActivity, (CharSequence) ((Throwable) object).getMessage(), (int) 0).show();
                myGuildActivity.onBackPressed();
                return;
        }
    }

    /**
     * Only the chat item acts. The "chat_transparent" preference, false by default, chooses the
     * transparent chat screen. The method returns true for any item, so every click counts as
     * handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DungeonActivity dungeonActivity;
        dungeonActivity = (DungeonActivity) this.target;
        int zeroInt = DungeonActivity.ZERO_INT;
        if (item.getItemId() == R.id.menu_chat) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(dungeonActivity);
            String key = "chat_transparent";
            boolean transparent = sharedPreferences.getBoolean(key, false);
            Intent intent = transparent ? new Intent((Context) dungeonActivity, ChatTransparentActivity.class) : new Intent((Context) dungeonActivity, ChatActivity.class);
            dungeonActivity.startActivity(intent);
        }
        return true;
    }

    @Override
    public final boolean matches(Object object) {
        boolean result = false;
        switch (this.mode) {
            case 3:
                ShopFragment2 shopFragment = (ShopFragment2) this.target;
                ProductDetails purchase = (ProductDetails) object;
                TextView progressView = ShopFragment2.progressView;
                // Mode 3 keeps only the product whose id equals this exact string; the comparison
                // is case-sensitive.
                result = purchase.getProductId().equals("com.telvero.colosseum2r.gem4");
                break;
            default:
                // Other modes treat target as a nickname String and keep users whose nickname
                // equals it; a model with a null nickname throws here.
                result = ((TowerWarUserModel) object).getNickname().equals((String) this.target);
                break;
        }
        return result;
    }

    public MenuItemListener2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Each row gives a count in column 0 and a name in column 1, and each is passed to logDrop
     * with reason MAX_RETRIES_REACHED. The loop exits only through the return, once rows run out,
     * and the result is always null.
     */
    @Override
    public final Object apply(Object object) {
        EventDb eventStore = (EventDb) this.target;
        Cursor cursor = (Cursor) object;
        while (true) {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                String name = cursor.getString(1);
                eventStore.logDrop(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, name);
                continue;
            }
            return null;
        }
    }
}
