/*
 * Routes results from several screens through one class: kind picks the branch inside onResult,
 * while accept, onHit and subscribe ignore kind and each cast owner to one fixed type. A callback
 * therefore only works when it is built with the owner that its entry point expects. onResult
 * either ends a world boss lobby round or applies a boss revival update to the main world boss
 * screen. accept fills the arena list from an HTTP response, onHit draws battlefield damage, and
 * subscribe hands an Rx emitter to the socket client. The toast, dialog and adapter calls here
 * need the main thread.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Response;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.adapter.ArenaAdapter;
import app.base.GameActivity;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.DamageListener;
import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import java.util.List;

// Shared callbacks for the arena, world boss, battlefield and socket screens.
public final class ActivityCallbacks implements Consumer, DamageListener, Callback, ObservableOnSubscribe {
    /**
     * Screen or client this callback acts on; its runtime type must match the branch or entry
     * point used, because each one casts it without a check.
     */
    public final Object owner;
    /**
     * Only onResult reads this: 2 selects the lobby time-over branch and every other value selects
     * the revival branch.
     */
    public final int kind;

    public ActivityCallbacks(int k, Object o) { kind = k; owner = o; }

    /** The socket dispatcher hands opcodes 202 and 30 in through apply; same as onResult. */
    public void apply(Object result) { onResult(result); }

    @Override public void onResult(Object result) {
        switch (kind) {
            case 2: {
                // The lobby round is over: a non-cancelable dialog with a single OK button is
                // shown, the static bossFlagF is raised, and the participant list is emptied.
                WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity)owner;
                List list = (List)result;
                AlertDialog.Builder d = new AlertDialog.Builder(GameActivity.instance);
                d.setTitle("Time Over");
                d.setMessage("");
                d.setCancelable(false);
                d.setPositiveButton(R.string.ok, null);
                d.show();
                WorldBoss2LobbyActivity.bossFlagF = true;

                // The size is read before clear so that notifyItemRangeRemoved reports the real
                // count; read after clear it would be 0 and the adapter would keep showing stale
                // rows.
                int size = activity.userList.size();
                activity.userList.clear();
                activity.adapter.notifyItemRangeRemoved(0, size);
            }
            break;
            default: {
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity)owner;
                List list = (List)result;
                // Index 1 of the result list carries the boss id boxed as an Integer; a shorter
                // list or another element type makes this line throw.
                int bossid = (Integer) list.get(1);
                List<TowerWarUserModel> list2 = (List)CollectionUtils.filter(activity.users, new ActionDispatcher(5));
                for (int i = 0; i < list2.size(); i++) {
                    TowerWarUserModel bossUser = (TowerWarUserModel)list2.get(i);
                    // Sets HP to a share of max HP that grows by 3% per boss id, truncated to int:
                    // bossid 5 gives 0.30 + 0.15 = 0.45, so a max of 1000 becomes 450.
                    bossUser.setHpNow((int)((0.30 + 0.03 * bossid) * bossUser.getHpMax()));
                    // The position is looked up in the full users list, because list2 is only the
                    // filtered subset and its indexes do not match the adapter.
                    activity.adapter.notifyItemChanged(activity.users.indexOf(bossUser));
                }
                // A player with HP below 1 is revived: the pause flag is cleared and any pending
                // wait timer is cancelled and dropped before HP is restored.
                if (PlayerState.instance.getHpNow() < 1L) {
                    activity.paused = false;
                    if (activity.waitTimer != null) {
                        activity.waitTimer.cancel();
                        activity.waitTimer = null;
                    }
                    // Uses the same boss-scaled share as for the other users; the bar, respawn
                    // view, toast and sound then reflect the revival.
                    PlayerState.instance.setHpNow((int)((0.30 + 0.03 * bossid) * PlayerState.instance.getHpMax()));
                    activity.myHpBar.setProgress((int)PlayerState.instance.getHpNow());
                    activity.respawnBar.setVisibility(View.GONE);
                    Toast.makeText(activity, (CharSequence)"\ub808\uc800\ub809\uc158", Toast.LENGTH_SHORT).show();
                    SoundManager.instance.play(SoundManager.SoundEffect.Resurrection);
                }
            }
            break;
        }
    }

    @Override public void accept(Object result) {
        // Arena list response: any status other than 200 shows the code and closes the screen.
        Arena1Activity arenaActivity = (Arena1Activity) owner;
        Response response = (Response)result;
        if (response.code() != 200) {
            Toast.makeText(arenaActivity, response.code() + "", Toast.LENGTH_SHORT).show();
            arenaActivity.finish();
        } else {
            arenaActivity.pvpList.setAdapter(new ArenaAdapter((List) response.body()));
            // Scrolls to the index that CollectionUtils.indexOf returns for the filter, after the
            // new adapter is set, so the position refers to the fresh list.
            arenaActivity.pvpList.scrollToPosition(CollectionUtils.indexOf((List) response.body(), new MultiFilterPredicate(0)));
            // pvpLoading is cleared only on success, because on failure the activity finishes
            // instead.
            arenaActivity.pvpLoading = false;
            arenaActivity.setProgressVisible(false);
        }
    }

    @Override public void onHit(Integer value, Boolean flag, Object event) {
        BattleFieldActivity activity = (BattleFieldActivity)owner;
        MotionEvent motionEvent = (MotionEvent)event;
        // Floating damage text is skipped while auto click is on, but the status refresh runs for
        // every hit.
        if (!activity.autoClickSwitch.isChecked()) {
            activity.showDamageAtTouch(String.valueOf(value), flag, motionEvent, activity.battleLayout, null);
        }
        activity.refreshStatus();
    }

    /**
     * Stores the emitter on the socket client so that it can push incoming data into the stream; a
     * later subscription replaces the stored emitter.
     */
    @Override public void subscribe(ObservableEmitter emitter) {
        ((SocketClient)owner).inputEmitter = emitter;
    }
}
