/*
 * Groups six callbacks behind one class: a retry function for a Flowable stream, a result callback
 * that applies hp gains or boss damage on the world-boss screens, a Firebase sign-in completion
 * listener that chains a server login, a state-saving hook, a product-id matcher and a guild error
 * consumer. Only onResult reads kind. Every other method casts target to the type it needs, so the
 * constructor's target must fit the interface the instance is used through.
 */
package colosseum.callback;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import com.google.firebase.auth.FirebaseUser;

import app.listeners.LoginFlowCallback;
import app.listeners.ResponseHandler2;
import app.listeners.ShopFragment2;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;

import app.util.Callback;
import app.util.CollectionUtils;
import app.util.ItemMatcher;

import app.handlers.ErrorCallback;

import events.BundleHandler;


import app.battle2.PlayerState;





import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


import toolbar.ToolbarMenuListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressCallback implements BundleHandler, OnCompleteListener, ItemMatcher, Function, Callback, Consumer {
    /**
     * Read only by onResult: 4 selects the second world-boss screen, and any other value selects
     * the first.
     */
    public final int kind;
    public final Object target;

    public ProgressCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object obj) {
        // The shared AtomicInteger counts failures across calls, so every stream given this
        // instance adds to the same count.
        AtomicInteger atomicInteger = (AtomicInteger) this.target;
        Throwable error = (Throwable) obj;
        TextView textView = ShopFragment2.progressView;
        // Give up after the fifth failure, otherwise wait and retry
        if (atomicInteger.getAndIncrement() >= 4) {
            // getAndIncrement returns the old count. Failures one to four see 0 to 3 and get the
            // one-second timer, and the fifth sees 4 and passes the error on.
            return Flowable.error(error);
        }
        return Flowable.timer(1, TimeUnit.SECONDS);
    }

    public final void onResult(Object obj) {
        boolean isPartyMember;
        int kind = this.kind;
        if (kind != 4) {
            List list = (List) obj;
            int zeroValue = WorldBossActivity.ZERO_VALUE;
            WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
            worldBossActivity.getClass();
            // The first entry names the user whose hp rises, and it is removed from the caller's
            // list.
            String nickname = list.get(0).toString();
            list.remove(0);
            // CollectionUtils.findFirst looks the user up in userList, and a null result falls
            // through to the local-player check.
            TowerWarUserModel towerWarUserModel = (TowerWarUserModel) CollectionUtils.findFirst(worldBossActivity.userList, new ErrorCallback(5, nickname));
            if (towerWarUserModel != null) {
                // Adds 1000 hp and then clamps to the maximum, so 9500 of 10000 becomes 10500 and
                // then 10000.
                towerWarUserModel.setHpNow(towerWarUserModel.getHpNow() + 1000);
                if (towerWarUserModel.getHpNow() > towerWarUserModel.getHpMax()) {
                    towerWarUserModel.setHpNow(towerWarUserModel.getHpMax());
                }
                worldBossActivity.adapter.notifyItemChanged(worldBossActivity.userList.indexOf(towerWarUserModel));
            } else if (PlayerState.instance.nickname.equals(nickname)) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 1000);
                if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                    PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                }
                // The hp value is narrowed to int for the progress bar.
                worldBossActivity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
            }
        } else {
            WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.target;
            List list2 = (List) obj;
            int defaultDungeon = WorldBoss2MainActivity.DEFAULT_DUNGEON;
            worldBoss2MainActivity.getClass();
            // Entry 1 equal to "c" becomes the flag passed to showDamageText, and entry 2 is the
            // damage as an Integer.
            boolean equals = list2.get(1).equals("c");
            int intValue = ((Integer) list2.get(2)).intValue();
            // The boss bar drops by the damage directly, so progress 500 with damage 120 becomes
            // 380.
            worldBoss2MainActivity.mobHpBar.setProgress(worldBoss2MainActivity.mobHpBar.getProgress() - intValue);
            int dungeonType = worldBoss2MainActivity.dungeonType;
            if (dungeonType == 109 || dungeonType == 110 || dungeonType == 111) {
                // For dungeons 109 to 111, entry 3 names the attacker, and damage text is shown
                // only when the attacker is a listed user or the local player.
                String attacker = list2.get(3).toString();
                Iterator<TowerWarUserModel> iterator = worldBoss2MainActivity.users.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        isPartyMember = false;
                        break;
                    }
                    int defaultDungeonInLoop = WorldBoss2MainActivity.DEFAULT_DUNGEON;
                    if (iterator.next().getNickname().equals(attacker)) {
                        isPartyMember = true;
                        break;
                    }
                }
                if (isPartyMember || PlayerState.instance.nickname.equals(attacker)) {
                    worldBoss2MainActivity.showDamageText("" + intValue, equals, worldBoss2MainActivity.rootLayout, R.id.pb_mobhp, null);
                }
                // The boss image follows the remaining share. With max 1000, progress of 200 or
                // less picks the third image, 201 to 500 picks the second, and above 500 it stays
                // unchanged.
                if (((double) worldBoss2MainActivity.mobHpBar.getProgress()) <= ((double) worldBoss2MainActivity.mobHpBar.getMax()) * 0.2d) {
                    worldBoss2MainActivity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos3);
                } else if (((double) worldBoss2MainActivity.mobHpBar.getProgress()) <= ((double) worldBoss2MainActivity.mobHpBar.getMax()) * 0.5d) {
                    worldBoss2MainActivity.cerberosButton.setImageResource(R.drawable.worldboss2_kerberos2);
                }
            } else {
                worldBoss2MainActivity.showDamageText("" + intValue, equals, worldBoss2MainActivity.rootLayout, R.id.pb_mobhp, null);
            }
            // Once progress is below 1, all four boss buttons are hidden and finishedByUser is
            // set.
            if (worldBoss2MainActivity.mobHpBar.getProgress() < 1) {
                worldBoss2MainActivity.pocorielButton.setVisibility(8);
                worldBoss2MainActivity.mirrorballButton.setVisibility(8);
                worldBoss2MainActivity.mamonButton.setVisibility(8);
                worldBoss2MainActivity.cerberosButton.setVisibility(8);
                worldBoss2MainActivity.finishedByUser = true;
            }
        }
    }

    public final void onComplete(Task result) {
        String message;
        LoginActivity loginActivity = (LoginActivity) this.target;
        loginActivity.getClass();
        // A failed sign-in task and a missing current user both hide the progress and toast a
        // message, and only a present user goes on to the server login.
        if (!result.isSuccessful()) {
            loginActivity.setProgressVisible(false);
            message = "firebase auth failed";
        } else {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // The login call runs on the io scheduler and is observed on the main thread. It
                // is then mapped through a ToolbarMenuListener built with the user and observed on
                // the main thread again.
                Single loginCall = new SingleObserveOn(new SingleMap(new SingleObserveOn(MyApplication.getApiService().login(user.getEmail(), null).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread()), new ToolbarMenuListener(user)), AndroidSchedulers.mainThread());
                // Success goes to LoginFlowCallback and errors go to ResponseHandler2. The
                // observer is added to the message buffer after subscribing, and the method
                // returns before the toast.
                ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver(new LoginFlowCallback(loginActivity, user), new ResponseHandler2(loginActivity, 0));
                loginCall.subscribe(callbackObserver2);
                MyApplication.getMessageBuffer().add(callbackObserver2);
                return;
            }
            loginActivity.setProgressVisible(false);
            message = "user null";
        }
        Toast.makeText(loginActivity, message, 0).show();
    }

    /**
     * Forwards the bundle to the event handler of the App held in target.
     */
    public final void onSaveState(Bundle bundle) {
        ((App) this.target).eventHandler.onSaveState(bundle);
    }

    public final boolean matches(Object obj) {
        ShopFragment2 shopFragment2 = (ShopFragment2) this.target;
        TextView textView = ShopFragment2.progressView;
        shopFragment2.getClass();
        // The getClass call only fails fast when target is null, and the match itself is by the
        // remove-ad product id.
        return ((ProductDetails) obj).getProductId().equals("com.telvero.colosseum2r.removead");
    }

    /**
     * A guild error shows the throwable's message briefly and then leaves the screen through the
     * back action.
     */
    public final void accept(Object obj) {
        MyGuildActivity myGuildActivity = (MyGuildActivity) this.target;
        Toast.makeText(myGuildActivity, ((Throwable) obj).getMessage(), 0).show();
        myGuildActivity.onBackPressed();
    }
}
