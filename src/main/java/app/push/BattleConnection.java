/*
 * Bundles unrelated callbacks in one class. The constructor sets kind and target once, and each
 * interface method casts target to the type it expects. Only onResult and accept branch on kind,
 * so a caller must pair each kind and target with the interface it passes the instance to.
 */
package app.push;

import io.reactivex.functions.Consumer;
import app.listeners.MessageHelper;
import app.listeners.NicknameMatchPredicate;
import app.base.PacketWriter;
import app.battle.SoundManager;
import app.binding.IntentEnvelope;
import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;
import app.equipment.Item;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.ItemModel;

import java.util.List;

public final class BattleConnection implements OnCompleteListener, Consumer, Callback, Action,
                                        ItemMatcher {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    /**
     * Its type depends on the interface in use: a Disposable for run, an IntentEnvelope for
     * onComplete, an ItemModel for matches, or an activity; a mismatch throws ClassCastException.
     */
    public final Object target;

    public BattleConnection(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Ignores kind; target must be a Disposable.
     */
    @Override
    public final void run() {
        Disposable disposable = (Disposable) this.target;
        disposable.dispose();
    }

    /**
     * IntentBinder.dispatchIntent registers this with kind 0, so the envelope's pending result is
     * completed once the intent task ends, whether it succeeded or failed.
     */
    @Override
    public final void onComplete(Task taskResult) {
        ((IntentEnvelope) this.target).pending.complete(null);
    }

    @Override
    public final void onResult(Object obj) {
        // Only kinds 3, 4 and 5 are named here; every other kind falls to the WorldBossActivity
        // branch.
        switch (this.kind) {
            case 3:
                RaidActivity activity = (RaidActivity) this.target;
                List list = (List) obj;
                int i = RaidActivity.MODE;
                com.telvero.colosseum2.util.SocketClient socketClient = RaidListActivity.socketClient;
                // Passes the battle request, the value 3 and the raid list's shared socket client
                // to MessageHelper.setProgressAndNotify, then shows the toast and finishes.
                MessageHelper.setProgressAndNotify(activity.battleRequest, 3, socketClient);
                Toast.makeText(activity, "You have been banned!", 0).show();
                activity.finish();
                return;
            case 4:
                WorldBoss2LobbyActivity activity2 = (WorldBoss2LobbyActivity) this.target;
                List list2 = (List) obj;
                boolean z = WorldBoss2LobbyActivity.bossOngoing;
                activity2.getClass();
                String obj2 = list2.get(1).toString();
                // The second list element, as a string, is the nickname to drop; -1 means no user
                // matched, and the list is left unchanged.
                int e = CollectionUtils.indexOf(activity2.userList, new NicknameMatchPredicate(obj2, 2));
                if (e != -1) {
                    activity2.userList.remove(e);
                    // Notifying this exact index keeps the adapter's rows in step with userList;
                    // for example, a match at index 2 removes only row 2.
                    activity2.adapter.notifyItemRemoved(e);
                    return;
                }
                return;
            case 5:
                WorldBoss2MainActivity activity3 = (WorldBoss2MainActivity) this.target;
                List list3 = (List) obj;
                int i2 = WorldBoss2MainActivity.DEFAULT_DUNGEON;
                activity3.getClass();
                // The second payload element must be an Integer; it becomes the position that is
                // sent below.
                activity3.position = (Integer) list3.get(1);
                activity3.moving = false;
                CountDownTimer countDownTimer = activity3.moveTimer;
                // The pending move timer is cancelled and cleared so it cannot finish after this
                // position update.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    activity3.moveTimer = null;
                }
                com.telvero.colosseum2.util.SocketClient socketClient2 = WorldBoss2ListActivity.socketClient;
                PacketWriter packetWriter = activity3.packetWriter;
                packetWriter.writeInt(35);
                MessageHelper.setProgressAndNotify(packetWriter, activity3.position, socketClient2);
                activity3.pocorielButton.setVisibility(8);
                activity3.isLoading = false;
                synchronized (activity3.unusedLock) {
                    // The size is read before the clear so that notifyItemRangeRemoved covers
                    // every former row; with no users, the reported range is empty.
                    int size = activity3.users.size();
                    activity3.users.clear();
                    activity3.adapter.notifyItemRangeRemoved(0, size);
                }
                Toast.makeText(activity3, "리콜", 0).show();
                SoundManager.instance.play(SoundManager.SoundEffect.Recall);
                activity3.updateMoveControls();
                return;
            default:
                WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
                List list4 = (List) obj;
                int i3 = WorldBossActivity.ZERO_VALUE;
                worldBossActivity.getClass();
                // The first element is added to both the bar's maximum and its progress, then
                // removed, so the list must be mutable; max 1000, progress 400 and amount 50 give
                // 1050 and 450.
                int intValue = ((Integer) list4.get(0)).intValue();
                list4.remove(0);
                ProgressBar progressBar = worldBossActivity.mobHpBar;
                progressBar.setMax(progressBar.getMax() + intValue);
                ProgressBar progressBar2 = worldBossActivity.mobHpBar;
                progressBar2.setProgress(progressBar2.getProgress() + intValue);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Kind 1 shows the error on Arena1Activity and closes it; any other kind shows it on
        // MainActivity without closing it.
        switch (this.kind) {
            case 1:
                Activity activity = (Arena1Activity) this.target;
                Throwable th = (Throwable) obj;
                int i = Arena1Activity.PVP_DEFAULT;
                activity.getClass();
                Toast.makeText(activity, th.getMessage(), 0).show();
                activity.finish();
                return;
            default:
                Toast.makeText((MainActivity) this.target, ((Throwable) obj).getMessage(), 0).show();
                return;

        }

    }

    @Override
    public final boolean matches(Object obj) {
        ItemModel itemModel = (ItemModel) this.target;
        Item item = (Item) obj;
        // A null item never matches; otherwise the item's id is compared with the model's code
        // using ==.
        return item != null && item.getId() == itemModel.getCode();
    }
}
