/*
 * One class fills several unrelated callback roles, casting its single target to whatever type
 * each interface method expects. The roles are: filling an auction list and starting its refresh
 * timer, reacting to an encourage event, opening chat from a toolbar, chaining a guild fetch,
 * debouncing a statue war refresh, copying a Task's outcome into a completion source, and matching
 * skill-book items. Only onResult and onMenuItemClick look at the kind code. Every other method
 * has a fixed target type, so passing the wrong target fails with ClassCastException.
 */
package app.adapters;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.Response;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.adapter.StatueWarAdapter;
import app.battle.SoundManager;
import app.battle2.GuildStats2;
import app.util.Callback;
import app.util.ItemMatcher;
import app.equipment.Item;
import app.equipment.SkillBook;
import app.listeners.AuctionRefreshTask2;

import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.AuctionModel;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ErrorHandler implements Continuation, Toolbar.OnMenuItemClickListener, Callback, Function, Consumer, ItemMatcher {
    /**
     * In onResult, 2 picks the auction list and any other value picks the boss screen. In
     * onMenuItemClick, 1 picks the raid screen and any other value picks the second boss screen.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 2:
                final WorldBoss2AuctionActivity auctionActivity = (WorldBoss2AuctionActivity) this.target;
                List list2 = (List) obj;
                auctionActivity.getClass();
                // The list holds pairs of values starting at index 1
                for (int i = 1; i < list2.size(); i += 2) {
                    // With five entries, the loop builds models from indices 1 and 2, then from 3
                    // and 4; index 0 is never read here.
                    auctionActivity.auctions.add(new AuctionModel(((Integer) list2.get(i)).intValue(), ((Integer) list2.get(i + 1)).intValue()));
                }
                // This assumes at least one auction was added; get(0) on an empty list throws
                // IndexOutOfBoundsException.
                auctionActivity.auctions.get(0).flag = true;
                auctionActivity.goldView.setText(auctionActivity.gemFormat.format(auctionActivity.auctions.get(0).gold) + " Gem");
                auctionActivity.auctionAdapter.notifyItemRangeInserted(0, auctionActivity.auctions.size());
                // The timer is stored on the activity, and the refresh task runs at once and then
                // every 100 ms on the timer's own thread.
                Timer timer = new Timer();
                auctionActivity.refreshTimer = timer;
                timer.schedule(new AuctionRefreshTask2(auctionActivity), 0L, 100L);
                return;
            default:
                // For any other kind, the list argument is not read. The icon is made visible, a
                // short toast is shown and the encourage sound is played.
                final WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
                List list = (List) obj;
                worldBossActivity.encourageIcon.setVisibility(0);
                Toast.makeText(worldBossActivity, "인커리지", 0).show();
                SoundManager.instance.play(SoundManager.SoundEffect.Encourage);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        GuildListModel guildListModel = (GuildListModel) this.target;
        GuildStats2.build((GuildModel) ((Response) obj).body());
        return MyApplication.getApiService().getGuild(guildListModel.getName());
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 1:
                final RaidActivity raidActivity = (RaidActivity) this.target;
                raidActivity.getClass();
                // The chat_transparent preference, false by default, chooses the transparent chat
                // screen over the normal one. Both paths return true, so every click counts as
                // consumed.
                if (menuItem.getItemId() == R.id.menu_chat) {
                    raidActivity.startActivity(PreferenceManager.getDefaultSharedPreferences(raidActivity).getBoolean("chat_transparent", false) ? new Intent(raidActivity, (Class<?>) ChatTransparentActivity.class) : new Intent(raidActivity, (Class<?>) ChatActivity.class));
                    return true;
                }
                return true;
            default:
                final WorldBoss2MainActivity world2MainActivity = (WorldBoss2MainActivity) this.target;
                world2MainActivity.getClass();
                if (menuItem.getItemId() == R.id.menu_chat) {
                    world2MainActivity.startActivity(PreferenceManager.getDefaultSharedPreferences(world2MainActivity).getBoolean("chat_transparent", false) ? new Intent(world2MainActivity, (Class<?>) ChatTransparentActivity.class) : new Intent(world2MainActivity, (Class<?>) ChatActivity.class));
                    return true;
                }
                return true;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Each call cancels the pending refresh and schedules it again 1500 ms later, so a burst
        // of events gives one refresh 1.5 s after the last event.
        StatueWarAdapter statueWarAdapter = (StatueWarAdapter) this.target;
        statueWarAdapter.handler.removeCallbacks(statueWarAdapter.refreshTask);
        statueWarAdapter.handler.postDelayed(statueWarAdapter.refreshTask, 1500L);
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult());
        } else {
            Exception j = task.getException();
            Objects.requireNonNull(j);
            taskCompletionSource.setException(j);
        }
        return null;
    }

    @Override
    public final boolean matches(Object obj) {
        SkillBook skillBook = (SkillBook) this.target;
        Item item = (Item) obj;
        skillBook.getClass();
        return item != null && item.getId() == 5 && item.getCount() >= skillBook.getRequiredCount();
    }

    public ErrorHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
