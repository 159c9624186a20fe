/*
 * Dispatches callbacks from several listener interfaces to one target object, which each method
 * casts to the type it needs. The kind field picks a branch only in onResult and accept; then,
 * call, onSuccess and run ignore it. onResult applies list results to the raid or world-boss
 * screen through timers, HP, sounds and toasts. accept shows an error and closes an activity. The
 * remaining methods relay to a latch, a battlefield connection, a session listener or a socket
 * listener.
 */
package app.adapters;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import app.listeners.FilterMapper;
import app.listeners.MessageHelper;
import app.listeners.RaidCountdownTimer;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.battle2.BaseStats;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.util.Callback;
import app.util.CollectionUtils;
import app.callback.DefeatCallback;

import com.telvero.colosseum2.Arena1Activity.ArenaLoadCallback;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import identity.IdResult;
import session.SessionListener;
import session.SessionManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ActionHandler implements Continuation, OnSuccessListener, Consumer, DefeatCallback, Callback, Action {
    /**
     * Only onResult (4 or other) and accept (2 or other) read this; every untested value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Each callback casts this to a different type, so calling an instance through an interface
     * that does not match the object it was built with throws ClassCastException.
     */
    public final Object target;

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object then(Task task) {
        ((CountDownLatch)this.target).countDown();
        return null;
    }

    @Override
    public final void onResult(Object obj) {
        List data;
        int recoveryHp;
        // Kind 4 serves the raid screen; any other kind treats the target as the world-boss
        // screen.
        switch (this.kind) {
            case 4:
                RaidActivity raidActivity = (RaidActivity)this.target;
                data = (List)obj;
                // Only element 1 is read in this branch, as an Integer.
                recoveryHp = ((Integer)data.get(1)).intValue();
                // Runs only while the flag is unset and no timer exists, so a repeated result
                // during an active effect is ignored. Setting the flag first blocks re-entry.
                if (!raidActivity.skipLayoutJitter && raidActivity.hpTimer == null) {
                    raidActivity.skipLayoutJitter = true;
                    // 0 is View.VISIBLE.
                    raidActivity.blizzardIcon.setVisibility(0);
                    // The length scales with the value: for example, 4 gives 4 * 750 = 3000 passed
                    // to RaidCountdownTimer.
                    raidActivity.hpTimer = new RaidCountdownTimer(raidActivity,
                            recoveryHp * 750);
                    raidActivity.hpTimer.start();
                    Toast.makeText(raidActivity, "\ube14\ub9ac\uc790\ub4dc", Toast.LENGTH_SHORT).show();
                    SoundManager.instance.play(SoundManager.SoundEffect.Blizzard);
                    break;
                }
                break;
            default:
                WorldBossActivity worldBossActivity = (WorldBossActivity)this.target;
                data = (List)obj;
                String targetGuildName = data.get(0).toString();
                // Consumes the first two elements in place, so the caller's list shrinks by two.
                // After this removal the former element 1 sits at index 0.
                data.remove(0);
                recoveryHp = ((Integer)data.get(0)).intValue();
                data.remove(0);
                String defenderGuildName = "";
                if (!TextUtils.isEmpty(PlayerState.instance.guildName)) {
                    defenderGuildName = PlayerState.instance.guildName;
                }

                // Only users selected by FilterMapper(1) get their HP reset; the rest of userList
                // is left untouched.
                List<TowerWarUserModel> list = (List)CollectionUtils.filter(worldBossActivity.userList,
                        new FilterMapper(1));
                int index = 0;
                while(index < list.size()) {
                    TowerWarUserModel model = list.get(index);
                    // HP is set, not added: it becomes (value * 0.03 + 0.3) of max, truncated. So
                    // 10 gives 0.6, turning a max of 500 into 300, while 0 still gives 30 percent.
                    model.setHpNow((int)((recoveryHp * 0.03 + 0.3) * model.getHpMax()));
                    // The filtered list holds the same model objects, so indexOf maps each one
                    // back to its row in the full list for the adapter refresh.
                    int idx = worldBossActivity.userList.indexOf(model);
                    worldBossActivity.adapter.notifyItemChanged(idx);
                    index += 1;
                }
                // The revive path runs only when the flag is set and a timer is still live; a
                // flagged state with a null timer is left as it is.
                if (worldBossActivity.isRespawning) {
                    CountDownTimer timer = worldBossActivity.mainTimer;
                    if (timer != null) {
                        // The flag and the timer reference are cleared together, so a later result
                        // skips this block.
                        worldBossActivity.isRespawning = false;
                        timer.cancel();
                        worldBossActivity.mainTimer = null;
                        BaseStats stats = PlayerState.instance;
                        // The local player is restored with the same formula as the filtered users
                        // above.
                        stats.setHpNow((int)((recoveryHp * 0.03 + 0.3) * stats.getHpMax()));
                        // The bar is filled to 15000 before being hidden with GONE, which also
                        // frees its layout space.
                        worldBossActivity.respawnBar.setProgress(15000);
                        worldBossActivity.respawnBar.setVisibility(View.GONE);
                        worldBossActivity.refreshButtons();
                        Toast toast = Toast.makeText(worldBossActivity, "\ub808\uc800\ub809\uc158",
                                Toast.LENGTH_SHORT);
                        toast.show();
                        SoundManager.instance.play(SoundManager.SoundEffect.Resurrection);
                    }
                }
                break;
        }
    }

    @Override
    public final void accept(Object err) {
        // Kind 2 reports to the arena load callback's activity; any other kind assumes a
        // GuildListActivity target. Either way the Throwable's message is toasted and the activity
        // is finished.
        switch (this.kind) {
            case 2:
                ArenaLoadCallback callback = (ArenaLoadCallback)this.target;
                Toast.makeText(callback.activity, ((Throwable)err).getMessage(), Toast.LENGTH_SHORT).show();
                callback.activity.finish();
                break;
            default:
                GuildListActivity activity = (GuildListActivity)this.target;
                String message = ((Throwable)err).getMessage();
                int duration = Toast.LENGTH_SHORT;
                Toast.makeText(activity, message, duration).show();
                activity.finish();
        }
    }

    @Override
    public final void call() {
        // Forwards the screen's packet writer and connection to MessageHelper together with the
        // fixed value 5.
        BattleFieldActivity battleFieldActivity = (BattleFieldActivity)this.target;
        SocketClient socket = battleFieldActivity.connection;
        MessageHelper.setProgressAndNotify(battleFieldActivity.packetWriter, 5, socket);
    }

    @Override
    public final void onSuccess(Object result) {
        // The target is cast to both SessionManager.Listener and SessionListener, so it must
        // implement both.
        SessionManager.Listener listener = (SessionManager.Listener)this.target;
        String userId = ((IdResult) result).getId();
        ((SessionListener)listener).onUserId(userId);
    }

    @Override
    public final void run() {
        // Used as an RxJava Action, so stream completion reaches the socket listener as a close.
        SocketClient.SocketListener listener = (SocketClient.SocketListener)this.target;
        listener.onClosed();
    }
}
