/*
 * A single-target adapter whose one field is cast to whatever each callback role needs. The roles
 * are: applying a restoration heal on the boss screen, storing an emitter on the statue war
 * adapter, checking a guild response before fetching the guild, passing purchase failures on,
 * handling splash errors, copying Task outcomes, opening chat, and matching skill-book items.
 * There is no kind code as in ErrorHandler, so each interface method has one fixed target type and
 * the caller must pass the matching object.
 */
package app.adapters;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Response;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.adapter.StatueWarAdapter;
import app.battle.SoundManager;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;
import delivery.DeliveryTask;
import app.dialog.ItemMatcher2;
import app.equipment.Item;
import app.equipment.SkillBook;
import messaging.MessageCenter;
import app.purchase.PurchaseRepository;
import app.purchase.PurchaseResultCallback;

import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListCallback implements Continuation, OnFailureListener, Consumer, Toolbar.OnMenuItemClickListener, Callback, Function, ObservableOnSubscribe, ItemMatcher {
    public final Object target;

    @Override
    public final void onResult(Object obj) {
        final WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
        List list = (List) obj;
        // The first entry is thrown away and the next one is read as the Integer power level. Both
        // are removed, so the caller's list changes.
        list.get(0).toString();
        list.remove(0);
        int power = (Integer) list.get(0);
        list.remove(0);
        String str = PlayerState.instance.guildName;
        if (!TextUtils.isEmpty(str)) {
            PlayerState.instance.getClass();
        }
        // Only users accepted by ItemMatcher2(3) are healed, and each change is reported to the
        // adapter at that user's position in the full user list.
        List users = (List) CollectionUtils.filter(worldBossActivity.userList, new ItemMatcher2(3));
        for (int i = 0; i < users.size(); i++) {
            TowerWarUserModel towerWarUserModel = (TowerWarUserModel) users.get(i);
            double hpNow = towerWarUserModel.getHpNow();
            // Heals 5% of max HP per power level plus a 50% base
            towerWarUserModel.setHpNow((int) ((power * 0.05d + 0.5d) * towerWarUserModel.getHpMax() + hpNow));
            // Caps the heal. For example, power 2 gives a factor of 0.6, so a max of 1000 and a
            // current value of 700 give 1300, which is clamped back to 1000; a current value of
            // 300 gives 900 and stays.
            if (towerWarUserModel.getHpNow() > towerWarUserModel.getHpMax()) {
                towerWarUserModel.setHpNow(towerWarUserModel.getHpMax());
            }
            worldBossActivity.adapter.notifyItemChanged(worldBossActivity.userList.indexOf(towerWarUserModel));
        }
        BaseStats baseStats = PlayerState.instance;
        double playerHpNow = baseStats.getHpNow();
        // The player gets the same formula and the same cap as the filtered users.
        baseStats.setHpNow((int) ((power * 0.05d + 0.5d) * PlayerState.instance.getHpMax() + playerHpNow));
        if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
            BaseStats player = PlayerState.instance;
            player.setHpNow(player.getHpMax());
        }
        // The buttons are refreshed only after all HP values have been updated.
        worldBossActivity.refreshButtons();
        Toast.makeText(worldBossActivity, "레스토레이션", 0).show();
        SoundManager.instance.play(SoundManager.SoundEffect.Restoration);
    }

    /**
     * Only stores the emitter on the adapter; nothing is emitted or completed here.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ((StatueWarAdapter) this.target).subscription = emitter;
    }

    @Override
    public final Object apply(Object obj) {
        final GuildListActivity guildListActivity = (GuildListActivity) this.target;
        // A false body makes the chain fail with a Single error carrying the can_not_more string.
        // Otherwise the chain goes on to fetch the player's own guild.
        if (!((Boolean) ((Response) obj).body()).booleanValue()) {
            RuntimeException error = new RuntimeException(guildListActivity.getString(R.string.can_not_more));
            return Single.error(error);
        }
        return MyApplication.getApiService().getGuild(PlayerState.instance.guildName);
    }

    @Override
    public final void onFailure(Exception exc) {
        PurchaseRepository.FailureCallback failureCallback = (PurchaseRepository.FailureCallback) this.target;
        // getMessage may be null when the exception carries no message, and that null is passed on
        // to the DeliveryTask as it is.
        String message = exc.getMessage();
        PurchaseResultCallback resultCallback = (PurchaseResultCallback) failureCallback;
        Executor executor = resultCallback.executor;
        MessageCenter.Receiver receiver = resultCallback.receiver;
        // A DeliveryTask of kind 1 is posted on the callback's executor, so the receiver is called
        // on that executor's thread rather than on this one.
        executor.execute(new DeliveryTask(1, receiver, message));
    }

    @Override
    public final void accept(Object obj) {
        final SplashActivity splashActivity = (SplashActivity) this.target;
        Throwable th = (Throwable) obj;
        splashActivity.getClass();
        // Shows the error, opens the login screen, then finishes the splash screen so that back
        // does not return to it.
        Toast.makeText(splashActivity, th.getMessage(), 0).show();
        splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
        splashActivity.finish();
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
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final WorldBoss2AuctionActivity auctionActivity = (WorldBoss2AuctionActivity) this.target;
        auctionActivity.getClass();
        // Only the chat item starts an activity, yet every click is reported as consumed.
        if (menuItem.getItemId() == R.id.menu_chat) {
            auctionActivity.startActivity(PreferenceManager.getDefaultSharedPreferences(auctionActivity).getBoolean("chat_transparent", false) ? new Intent(auctionActivity, (Class<?>) ChatTransparentActivity.class) : new Intent(auctionActivity, (Class<?>) ChatActivity.class));
        }
        return true;
    }

    @Override
    public final boolean matches(Object obj) {
        SkillBook skillBook = (SkillBook) this.target;
        Item item = (Item) obj;
        skillBook.getClass();
        // Same rule as ErrorHandler.matches, but for item id 7.
        return item != null && item.getId() == 7 && item.getCount() >= skillBook.getRequiredCount();
    }

    public ListCallback(Object target) {
        this.target = target;
    }
}
