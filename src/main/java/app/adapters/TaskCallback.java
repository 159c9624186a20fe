/*
 * Dispatches callbacks from several listener interfaces to one target object, which each method
 * casts to the type it needs. The kind field chooses a branch only in onResult and accept. The
 * handlers cover chat tab titles and list results for raid and world-boss screens that change HP,
 * controls and dialogs. They also cover the outcome of enqueuing a crash report, an equipped-item
 * match over item codes, and handing a deferred native component to its proxy. The rest are error
 * and message consumers and cancelling a scheduled future when a task completes.
 */
package app.adapters;

import io.reactivex.functions.Consumer;
import app.listeners.ItemFilter;
import app.listeners.LobbyDismissListener;

import app.battle.SoundManager;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.equipment.SkillBook;
import app.base.UnknownItemException;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvero.colosseum2.Arena1Activity.ArenaLoadCallback;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.SocketClient;

import components.NativeComponentProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import logging.Logger;
import ndk.NativeComponent;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class TaskCallback implements Continuation, Deferred.DeferredHandler, OnCompleteListener, Consumer,
        TabLayoutMediator.TabConfigurationStrategy, Callback, ItemMatcher {
    /**
     * Read only by onResult (6, 7 or other) and accept (3, 4 or other); every other value takes
     * the default branch.
     */
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        ChatActivity chatActivity = (ChatActivity)this.target;
        int titleRes;
        // Only positions 0 to 2 get a title; any other position returns early and the tab keeps
        // its default text.
        if (position == 0) {
            titleRes = R.string.all;
        } else if (position == 1) {
            titleRes = R.string.normal;
        } else if (position == 2) {
            titleRes = R.string.guild;
        } else {
            return;
        }
        tab.setText(chatActivity.getString(titleRes));
    }

    @Override
    public final void onResult(Object obj) {
        switch(this.kind) {
            case 6:
                RaidActivity raidActivity = (RaidActivity)this.target;
                List list = (List)obj;
                // Element 1 drives the amount; element 0 is not read.
                int recoveryHp = ((Integer)list.get(1)).intValue();
                List<BattleFieldModel> list2 = (List)CollectionUtils.filter(raidActivity.items, new ItemFilter(1));
                int index = 0;
                while(index < list2.size()) {
                    BattleFieldModel model = list2.get(index);
                    // Heals rather than sets: adds (value * 0.05 + 0.5) of max HP to current HP
                    // before truncation. So 10 adds a full max and 0 adds half, and the next check
                    // clamps any overshoot.
                    model.setHpNow((int)((recoveryHp * 0.05 + 0.5) * model.getHpMax() + model.getHpNow()));
                    if (model.getHpNow() > model.getHpMax()) {
                        model.setHpNow(model.getHpMax());
                    }
                    // The filtered list shares the model objects, so indexOf finds each one's row
                    // in the full items list for the adapter refresh.
                    int position = raidActivity.items.indexOf(model);
                    raidActivity.adapter.notifyItemChanged(position);
                    index += 1;
                }
                BaseStats ps = PlayerState.instance;
                // The local player gets the same heal and clamp, and the HP bar is then set from
                // the clamped value.
                ps.setHpNow((int)((recoveryHp * 0.05 + 0.5) * PlayerState.instance.getHpMax() + ps.getHpNow()));
                if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                    PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                }
                raidActivity.myHpBar.setProgress((int)PlayerState.instance.getHpNow());
                Toast.makeText((Context)raidActivity, "\ub808\uc2a4\ud1a0\ub808\uc774\uc158", Toast.LENGTH_SHORT).show();
                SoundManager.instance.play(SoundManager.SoundEffect.Restoration);
                break;
            case 7:
                WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity)this.target;
                List list3 = (List)obj;
                // Indices 1 to 6 each enable one button only when the value is exactly 1. Index 0
                // is not read, and a list shorter than seven elements throws.
                boolean lobbyButtonEnabled = ((Integer)list3.get(1)).intValue() == 1;
                boolean lobbyButtonEnabledAGB = ((Integer)list3.get(2)).intValue() == 1;
                boolean lobbyButtonEnabledNGB = ((Integer)list3.get(3)).intValue() == 1;
                boolean lobbyButtonEnabledA = ((Integer)list3.get(4)).intValue() == 1;
                boolean lobbyButtonEnabledB = ((Integer)list3.get(5)).intValue() == 1;
                boolean lobbyButtonEnabledC = ((Integer)list3.get(6)).intValue() == 1;
                View billboardView = LayoutInflater.from((Context)worldBoss2MainActivity)
                        .inflate(R.layout.activity_world_boss2_billboard, null, false);
                // The first three buttons go into static fields of WorldBoss2LobbyActivity,
                // replacing any stored by an earlier dialog; the other three stay local.
                WorldBoss2LobbyActivity.lobbyButtonH = (Button)billboardView.
                        findViewById(R.id.btn_pocoriel);
                WorldBoss2LobbyActivity.lobbyButtonI = (Button)billboardView.
                        findViewById(R.id.btn_mirrorball);
                WorldBoss2LobbyActivity.lobbyButtonJ = (Button)billboardView.
                        findViewById(R.id.btn_mamon);
                View viewA = (Button)billboardView.findViewById(R.id.btn_cerberosA);
                View viewB = (Button)billboardView.findViewById(R.id.btn_cerberosB);
                View viewC = (Button)billboardView.findViewById(R.id.btn_cerberosC);

                WorldBoss2LobbyActivity.lobbyButtonH.setEnabled(lobbyButtonEnabled);
                WorldBoss2LobbyActivity.lobbyButtonI.setEnabled(lobbyButtonEnabledAGB);
                WorldBoss2LobbyActivity.lobbyButtonJ.setEnabled(lobbyButtonEnabledNGB);
                viewA.setEnabled(lobbyButtonEnabledA);
                viewB.setEnabled(lobbyButtonEnabledB);
                viewC.setEnabled(lobbyButtonEnabledC);

                // aVar and bVar are the same builder, so the title, view, dismiss listener and OK
                // button all apply to one dialog. The OK button has no listener and just closes
                // the dialog.
                AlertDialog.Builder aVar = new AlertDialog.Builder((Context)worldBoss2MainActivity);
                aVar.setTitle(R.string.situation_board);
                AlertDialog.Builder bVar = aVar;
                bVar.setView(billboardView);
                bVar.setOnDismissListener(new LobbyDismissListener());
                aVar.setPositiveButton(R.string.ok, null);
                aVar.create().show();
                break;
            default:
                WorldBossActivity worldBossActivity = (WorldBossActivity)this.target;
                List list4 = (List)obj;
                // 4 is View.INVISIBLE, so the bar and the button keep their layout space while
                // hidden.
                worldBossActivity.mobHpBar.setVisibility(4);
                worldBossActivity.pocoringButton.setVisibility(4);
                worldBossActivity.pocoringActive = false;
                break;
        }
    }

    @Override
    public final Object then(Task task) {
        boolean enqueued;
        // Success is judged only by the task; the file deletion outcome is logged but does not
        // change the returned value.
        if (task.isSuccessful()) {
            SessionReport report = (SessionReport)task.getResult();
            Logger logger = Logger.INSTANCE;
            logger.debug(new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                    .append(report.getSessionId()).toString());
            File file = report.getReportFile();
            if (file.delete()) {
                logger.debug(new StringBuilder("Deleted report file: ").append(file.getPath()).toString());
            } else {
                logger.warn(new StringBuilder("Crashlytics could not delete report file: ")
                        .append(file.getPath()).toString(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        // Returned boxed as the continuation's result: true when enqueued, false on failure.
        return enqueued;
    }

    // Another item in the 700-800 code range that is linked and is not this one.
    @Override
    public final boolean matches(Object obj) {
        // The target must be a SkillBook. obj is only examined when it is a SocketableItem;
        // otherwise the result is false.
        Item item = (SkillBook)this.target;
        Item other = (Item)obj;
        boolean isSocketable = other instanceof SocketableItem;
        boolean linked = false;
        if (isSocketable) {
            SocketableItem socketable = (SocketableItem)other;
            // The target's code is checked only once a socketable candidate appears. A target code
            // outside 700 to 800 throws instead of returning false.
            if (item.getCode() < 700L || item.getCode() > 800L) {
                throw new UnknownItemException();
            }
            // Bounds are inclusive and the identity test uses !=. So with a target of 750, an
            // equipped distinct item coded 700 or 800 matches, while 801 does not.
            if (socketable.getCode() >= 700L && socketable.getCode() <= 800L && socketable.equipped && socketable != item) {
                linked = true;
            }
        }
        return linked;
    }

    /**
     * Called when the deferred provider becomes available; the component it supplies is stored in
     * the proxy.
     */
    @Override
    public final void handle(Provider provider) {
        ((NativeComponentProxy)this.target).component.set((NativeComponent)provider.get());
    }

    @Override
    public final void accept(Object obj) {
        // Kind 3 toasts the error and closes the arena activity, and kind 4 reschedules the
        // battlefield handler. Anything else forwards the item to the socket listener as a message
        // list.
        switch (this.kind) {
            case 3:
                ArenaLoadCallback callback = (ArenaLoadCallback)this.target;
                Throwable error = (Throwable)obj;
                Toast.makeText(callback.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                callback.activity.finish();
                break;
            case 4:
                BattleFieldActivity restartBattleFieldActivity = (BattleFieldActivity)this.target;
                // Marks the screen busy and removes any pending run before posting. Repeated calls
                // therefore reset the 4000 ms delay instead of queuing several runs.
                restartBattleFieldActivity.busy = true;
                restartBattleFieldActivity.handler.removeCallbacks(restartBattleFieldActivity.eventHandler);
                restartBattleFieldActivity.handler.postDelayed(restartBattleFieldActivity.eventHandler, 4000);
                break;
            // The default branch casts obj to a List, so it expects a stream of lists.
            default:
                ((SocketClient.SocketListener)this.target).onMessage((List)obj);
                break;
        }
    }

    /**
     * Runs on any completion, success or failure. cancel(false) stops the future from starting but
     * does not interrupt a run already in progress.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture)this.target).cancel(false);
    }
}
