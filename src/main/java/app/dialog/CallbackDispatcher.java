/*
 * Routes many unrelated callback interfaces through one class. The constructor stores an integer
 * kind and a target object, and each interface method casts the target to the type its handler
 * needs. onResult, accept and onMenuItemClick switch on kind. call, onPreferenceChange, apply,
 * matches and handle ignore kind and expect one fixed target type. The handlers remove players
 * from raid and world boss lists, settle auction results, show error toasts, handle an arena
 * defeat, save a settings toggle, open chat screens, clear dropped-event records, match skill book
 * items and store an analytics connector. If a kind is paired with the wrong target type, the cast
 * throws ClassCastException.
 */
package app.dialog;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import analytics.ConnectorHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SkillBook;
import app.listeners.MailSendObserver;
import app.listeners.NicknameFilter;
import app.listeners.NicknameMatchPredicate;

import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.AuctionModel;
import com.telvero.colosseum2.model.MailModel;
import com.telvero.colosseum2.util.MyApplication;

import app.util.Callback;
import app.util.CollectionUtils;
import app.callback.DefeatCallback;
import app.util.ItemMatcher;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import app.listeners.FilterMapper;
import app.signal.RankingTabHelper;

import java.io.Serializable;
import java.util.List;

public final class CallbackDispatcher implements EventStore.Function, Deferred.DeferredHandler, DefeatCallback, Toolbar.OnMenuItemClickListener, Consumer, Callback, Preference.OnPreferenceChangeListener, ItemMatcher {
    /**
     * Selects the branch for methods that switch on it. Any value without its own case falls to
     * the default branch, so in onResult every kind other than 5 and 8 is treated as the world
     * boss user list.
     */
    public final int kind;
    /**
     * Object the handlers act on. Its runtime type must match what the branch chosen by kind casts
     * it to.
     */
    public final Object target;

    /**
     * Receives a list-shaped server result. Element 0 is never read here, and the payload starts
     * at index 1.
     */
    @Override
    public final void onResult(Object arg) {
        switch (this.kind) {
            case 5: {
                RaidActivity raidActivity = (RaidActivity) this.target;
                // Index 1 holds the nickname to drop. NicknameFilter with mode 1 finds its
                // position in the raid list.
                List list = (List) arg;
                String txt = list.get(1).toString();
                int idx = CollectionUtils.indexOf(raidActivity.items, new NicknameFilter(txt, 1));
                // indexOf returns -1 when no entry matches, and then neither the list nor the
                // adapter is touched. The item is removed before notifyItemRemoved so the
                // adapter's positions agree with the list.
                if (idx != -1) {
                    raidActivity.items.remove(idx);
                    raidActivity.adapter.notifyItemRemoved(idx);
                }
                return;
            }
            case 8: {
                WorldBoss2AuctionActivity worldBoss2AuctionActivity = (WorldBoss2AuctionActivity) this.target;
                // Auction result layout: index 1 is the gold amount, 2 the winning nickname, 3 a
                // lucky-bonus amount and 4 a type value.
                List list = (List) arg;
                int gold = ((Integer) list.get(1)).intValue();
                String nick = list.get(2).toString();
                int luckyBonus = ((Integer) list.get(3)).intValue();
                int type = ((Integer) list.get(4)).intValue();
                // Both inputs are cleared before branching, so they reset whichever outcome
                // follows.
                worldBoss2AuctionActivity.nicknameView.setText("");
                worldBoss2AuctionActivity.amountInput.setText("");
                // An empty winner shows one fixed message. A winner other than the local player
                // shows a different fixed message further down.
                if (TextUtils.isEmpty(nick)) {
                    String result = "\uC720\uCC30";
                    Toast.makeText(worldBoss2AuctionActivity, result, 0).show();
                } else if (PlayerState.instance.nickname.equals(nick)) {
                    AuctionModel auctionModel = new AuctionModel(gold, 0);
                    PlayerState playerState = PlayerState.instance;
                    playerState.setCharmBonus(playerState.getLuckyBonus() - luckyBonus);
                    StringBuilder sb = new StringBuilder();
                    sb.append(worldBoss2AuctionActivity.gemFormat.format(PlayerState.instance.getLuckyBonus()));
                    sb.append(" Gem");
                    String gemText = sb.toString();
                    worldBoss2AuctionActivity.toolbar.setTitle(gemText);
                    // Gold is narrowed to short for the mail model, so values outside
                    // -32768..32767 wrap around. For example, 40000 becomes -25536.
                    MailModel mailModel = new MailModel(nick, (short) gold);
                    // The mail request is subscribed on the io scheduler and observed on the
                    // Android main thread. Its response is mapped by RankingTabHelper(3), retried
                    // as FilterMapper(5) decides, and finally delivered to MailSendObserver.
                    Single subscribeOn = MyApplication.getApiService().sendMail(mailModel).subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    SingleObserveOn observeOn = new SingleObserveOn<>(subscribeOn, mainThread);
                    RankingTabHelper responseMapper = new RankingTabHelper(3);
                    new SingleMap<>(observeOn, responseMapper).retryWhen(new FilterMapper(5)).subscribe(new MailSendObserver());
                } else {
                    String successMessage = "\uB099\uCC30";
                    Toast.makeText(worldBoss2AuctionActivity, successMessage, 0).show();
                }
                // Move the highlight on to the next auction entry
                worldBoss2AuctionActivity.auctions.get(worldBoss2AuctionActivity.selectedIndex).flag = false;
                // selectedIndex must point at an existing auction when this runs, or the get call
                // above throws IndexOutOfBoundsException.
                worldBoss2AuctionActivity.selectedIndex++;
                // Past the last auction, nothing new is highlighted. The gold label, adapter and
                // progress bar then keep their previous state.
                if (worldBoss2AuctionActivity.selectedIndex < worldBoss2AuctionActivity.auctions.size()) {
                    AuctionModel auctionModel2 = worldBoss2AuctionActivity.auctions.get(worldBoss2AuctionActivity.selectedIndex);
                    auctionModel2.flag = true;
                    StringBuilder goldText = new StringBuilder();
                    goldText.append(worldBoss2AuctionActivity.gemFormat.format(auctionModel2.gold));
                    goldText.append(" Gem");
                    String finalText = goldText.toString();
                    worldBoss2AuctionActivity.goldView.setText(finalText);
                    worldBoss2AuctionActivity.auctionAdapter.notifyDataSetChanged();
                    // Each newly highlighted entry restarts the progress bar at 20000.
                    worldBoss2AuctionActivity.progressBar2.setProgress(20000);
                }
                return;
            }
            // Index 1 is a nickname, located in users by NicknameMatchPredicate with mode 3. The
            // removal and the adapter notification both happen under unusedLock, so other code
            // holding that lock sees them as one step.
            default: {
                WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.target;
                List list = (List) arg;
                String nick = list.get(1).toString();
                int idx = CollectionUtils.indexOf(worldBoss2MainActivity.users, new NicknameMatchPredicate(nick, 3));
                if (idx != -1) {
                    synchronized (worldBoss2MainActivity.unusedLock) {
                        worldBoss2MainActivity.users.remove(idx);
                        worldBoss2MainActivity.adapter.notifyItemRemoved(idx);
                    }
                }
                return;
            }
        }
    }

    /**
     * Error consumer. Kind 4 shows the throwable's message on MainActivity. Any other kind shows
     * it on GuildListActivity and then closes that screen.
     */
    @Override
    public final void accept(Object arg) {
        switch (this.kind) {
            case 4: {
                MainActivity mainActivity = (MainActivity) this.target;
                Throwable throwable = (Throwable) arg;
                Toast.makeText(mainActivity, throwable.getMessage(), 0).show();
                return;
            }
            default: {
                GuildListActivity guildListActivity = (GuildListActivity) this.target;
                Throwable throwable2 = (Throwable) arg;
                Toast.makeText(guildListActivity, throwable2.getMessage(), 0).show();
                guildListActivity.finish();
                return;
            }
        }
    }

    /**
     * Arena defeat handler. It pauses the arena, refills HP to its maximum, calls gainExp(0) and
     * submitCharacter(null, null), and then shows the defeat dialog. HP is restored before
     * refreshHp so the bar redraws with the full value.
     */
    @Override
    public final void call() {
        Arena2Activity arena2Activity = (Arena2Activity) this.target;
        arena2Activity.paused = true;
        PlayerState playerState = PlayerState.instance;
        playerState.setHpNow(playerState.getHpMax());
        PlayerState.instance.gainExp(0L);
        PlayerState.instance.submitCharacter(null, null);
        arena2Activity.refreshHp();
        AlertDialog alertDialog = new AlertDialog.Builder(arena2Activity).setTitle(R.string.defeat).setMessage(R.string.you_died).setPositiveButton(R.string.ok, null).create();
        alertDialog.show();
    }

    /**
     * Saves the new boolean under "effect" with apply, which writes asynchronously, and increments
     * MainActivity.iconSwapCount. Returning true tells the preference framework to accept the new
     * value.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.target;
        boolean effect = ((Boolean) serializable).booleanValue();
        Context context = fragment.requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("effect", effect).apply();
        MainActivity.iconSwapCount++;
        return true;
    }

    /**
     * Always returns true, so every click counts as handled whether or not the item id matched.
     * Kind 3 shows a report-user help dialog, and kind 7 and the default open a chat screen.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 3: {
                ChatTransparentActivity chatTransparentActivity = (ChatTransparentActivity) this.target;
                int id3 = menuItem.getItemId();
                if (id3 == R.id.menu_report_user) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(chatTransparentActivity);
                    builder.setTitle(R.string.report_user);
                    builder.setMessage(R.string.report_user_help);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                    return true;
                }
                return true;
            }
            case 7: {
                StatueWarActivity statueWarActivity = (StatueWarActivity) this.target;
                int id2 = menuItem.getItemId();
                if (id2 == R.id.menu_chat) {
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(statueWarActivity);
                    // "chat_transparent" defaults to false, so the regular ChatActivity opens
                    // until that setting has been switched on.
                    boolean transparentChat2 = prefs2.getBoolean("chat_transparent", false);
                    if (transparentChat2) {
                        Intent intent3 = new Intent(statueWarActivity, ChatTransparentActivity.class);
                        statueWarActivity.startActivity(intent3);
                    } else {
                        Intent intent4 = new Intent(statueWarActivity, ChatActivity.class);
                        statueWarActivity.startActivity(intent4);
                    }
                    return true;
                }
                return true;
            }
            default: {
                // Same chat routing as kind 7, but with WorldBossActivity as the starting screen.
                WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
                int id = menuItem.getItemId();
                if (id == R.id.menu_chat) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(worldBossActivity);
                    boolean transparentChat = prefs.getBoolean("chat_transparent", false);
                    if (transparentChat) {
                        Intent intent = new Intent(worldBossActivity, ChatTransparentActivity.class);
                        worldBossActivity.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(worldBossActivity, ChatActivity.class);
                        worldBossActivity.startActivity(intent2);
                    }
                    return true;
                }
                return true;
            }
        }
    }

    /**
     * Receives an open database. It deletes every row of log_event_dropped and then stamps
     * last_metrics_upload_ms with the store clock's current time. It returns null because only the
     * side effects matter.
     */
    @Override
    public final Object apply(Object arg) {
        EventDb eventStore = (EventDb) this.target;
        SQLiteDatabase database = (SQLiteDatabase) arg;
        SQLiteStatement statement = database.compileStatement("DELETE FROM log_event_dropped");
        statement.execute();
        StringBuilder builder = new StringBuilder();
        // The timestamp is concatenated into the SQL as a plain number, so a clock value of 12345
        // gives "...last_metrics_upload_ms=12345". There is no WHERE clause, so every row of the
        // state table is updated.
        builder.append("UPDATE global_log_event_state SET last_metrics_upload_ms=");
        builder.append(eventStore.clock.getTime());
        String query = builder.toString();
        SQLiteStatement updateStatement = database.compileStatement(query);
        updateStatement.execute();
        return null;
    }

    /**
     * True only for a non-null item whose id is 4 and whose count is at least the skill book's
     * index. For example, with index 3 a count of 3 matches and a count of 2 does not.
     */
    @Override
    public final boolean matches(Object arg) {
        SkillBook skillBook = (SkillBook) this.target;
        Item item = (Item) arg;
        if (item != null && item.getId() == 4L && item.getCount() >= skillBook.getIndex()) {
            return true;
        }
        return false;
    }

    /**
     * Runs when the deferred analytics provider becomes available. The connector it yields is
     * stored through holder.connector.set.
     */
    @Override
    public final void handle(Provider provider) {
        ConnectorHolder holder = (ConnectorHolder) this.target;
        AnalyticsConnector connector = (AnalyticsConnector) provider.get();
        holder.connector.set(connector);
    }

    /**
     * Stores kind and target as given, without checking that they belong together.
     */
    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
