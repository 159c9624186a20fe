/*
 * Bundles several unrelated callbacks in one class: kind picks the branch that runs, and target is
 * cast to the type that branch expects, so a kind paired with the wrong target fails with a
 * ClassCastException. As an error consumer it reports a login failure, or shows an error dialog
 * and finishes the game activity. As a deferred it registers handlers on an application's
 * provider. As a result callback it handles a death event on either world-boss screen, and as a
 * matcher it tests a product id or a user's nickname.
 */
package colosseum.callback;

import io.reactivex.functions.Consumer;
import app.listeners.BossCountdownTimer2;
import app.listeners.MessageHelper;
import app.listeners.ShopFragment2;
import app.listeners.WorldBossTimer;

import app.battle2.PlayerState;

import app.base.GameActivity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

import app.util.Callback;
import app.util.ItemMatcher;

import com.google.firebase.inject.Deferred;
import deferred.PendingValue;

import errors.ErrorDialogs;


import java.util.List;
import java.util.Timer;

public final class MultiTypeCallback implements Deferred, Consumer, ItemMatcher, Callback {
    /**
     * Selects the branch in accept, onResult and matches; whenAvailable ignores it.
     */
    public final int kind;
    /**
     * Cast per branch to LoginActivity, ViewGroup, App, WorldBossActivity, WorldBoss2MainActivity,
     * ShopFragment2 or a nickname String.
     */
    public final Object target;

    public MultiTypeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void accept(Object obj) {
        switch (this.kind) {
            // Kind 1 hides the login progress and toasts the error's message with the short
            // duration 0.
            case 1:
                LoginActivity loginActivity = (LoginActivity) this.target;
                Throwable error = (Throwable) obj;
                loginActivity.setProgressVisible(false);
                Toast.makeText(loginActivity, error.getMessage(), 0).show();
                return;
            default:
                // Every other kind treats target as a view, shows the error in a dialog using its
                // context and closes the current game activity.
                ErrorDialogs.show((Throwable) obj, ((ViewGroup) this.target).getContext(), 0);
                GameActivity.instance.finish();
                return;
        }
    }

    public final void whenAvailable(Deferred.DeferredHandler handler) {
        App app = (App) this.target;
        // Holding the app's lock keeps the provider read, the pending check and the registration
        // together against other code synchronized on the same app.
        synchronized (app) {
            Deferred provider = app.provider;
            // Remember the handler while the value is still pending
            if (provider instanceof PendingValue) {
                app.pendingHandlers.add(handler);
            }
            // The provider gets the handler in both cases; while the value is pending,
            // pendingHandlers also keeps a copy of the reference.
            provider.whenAvailable(handler);
        }
    }

    public final void onResult(Object obj) {
        int kind = this.kind;
        if (kind != 3) {
            List list = (List) obj;
            int zeroValue = WorldBossActivity.ZERO_VALUE;
            WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
            worldBossActivity.getClass();
            // The first entry is the nickname the event is about, and removing it changes the
            // caller's list.
            String nickname = list.get(0).toString();
            list.remove(0);
            Object found = null;
            // This is a linear search by exact nickname in which the first match wins. Null means
            // the nickname is not in userList.
            for (Object candidate : worldBossActivity.userList) {
                if (((TowerWarUserModel) candidate).getNickname().equals(nickname)) {
                    found = candidate;
                    break;
                }
            }
            TowerWarUserModel towerWarUserModel = (TowerWarUserModel) found;
            if (!TextUtils.isEmpty(PlayerState.instance.titleText)) {
                PlayerState.instance.getClass();
            }
            if (towerWarUserModel != null) {
                // A listed user is marked with hp -1, and only that user's row is redrawn.
                towerWarUserModel.setHpNow(-1);
                worldBossActivity.adapter.notifyItemChanged(worldBossActivity.userList.indexOf(towerWarUserModel));
            } else if (PlayerState.instance.nickname.equals(nickname) && worldBossActivity.mainTimer == null) {
                worldBossActivity.isRespawning = true;
                worldBossActivity.isEffectsDisabled = false;
                worldBossActivity.encourageIcon.setVisibility(8);
                worldBossActivity.blizzardIcon.setVisibility(8);
                worldBossActivity.respawnBar.setVisibility(0);
                Toast.makeText(worldBossActivity, R.string.statue_war_die, 0).show();
                BossCountdownTimer2 bossCountdownTimer2 = new BossCountdownTimer2(worldBossActivity);
                worldBossActivity.mainTimer = bossCountdownTimer2;
                bossCountdownTimer2.start();
            }
        } else {
            // Kind 3 handles the local player's death on the second world-boss screen. Hp drops to
            // 0, movement and buff icons are cleared, and 36 is handed to MessageHelper with the
            // packet writer and the shared socket client.
            WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.target;
            List list2 = (List) obj;
            int defaultDungeon = WorldBoss2MainActivity.DEFAULT_DUNGEON;
            worldBoss2MainActivity.getClass();
            PlayerState.instance.setHpNow(0);
            worldBoss2MainActivity.myHpBar.setProgress(0);
            worldBoss2MainActivity.animationPaused = false;
            worldBoss2MainActivity.moving = false;
            worldBoss2MainActivity.encourageIcon.setVisibility(8);
            worldBoss2MainActivity.blizzardIcon.setVisibility(8);
            worldBoss2MainActivity.butterflyIcon.setVisibility(8);
            MessageHelper.setProgressAndNotify(worldBoss2MainActivity.packetWriter, 36, WorldBoss2ListActivity.socketClient);
            int dungeonType = worldBoss2MainActivity.dungeonType;
            // Dungeon 106 starts a respawn wait only when waitTimer is null. Dungeons 109 to 111
            // instead cancel an active blood timer and hide its button, and other types do nothing
            // more.
            if (dungeonType == 106) {
                if (worldBoss2MainActivity.waitTimer == null) {
                    worldBoss2MainActivity.paused = true;
                    worldBoss2MainActivity.moving = false;
                    worldBoss2MainActivity.respawnBar.setVisibility(0);
                    Toast.makeText(worldBoss2MainActivity, R.string.statue_war_die, 0).show();
                    WorldBossTimer worldBossTimer = new WorldBossTimer(worldBoss2MainActivity);
                    worldBoss2MainActivity.waitTimer = worldBossTimer;
                    worldBossTimer.start();
                }
            } else if (dungeonType == 109 || dungeonType == 110 || dungeonType == 111) {
                Timer timer = worldBoss2MainActivity.bloodTimer;
                if (timer != null) {
                    timer.cancel();
                    worldBoss2MainActivity.bloodTimer = null;
                    worldBoss2MainActivity.bloodButton.setVisibility(8);
                    worldBoss2MainActivity.bloodActive = false;
                }
            }
        }
    }

    public final boolean matches(Object obj) {
        // Any kind other than 2 treats target as a nickname and matches the user with exactly that
        // nickname.
        if (this.kind != 2) {
            int defaultDungeon = WorldBoss2MainActivity.DEFAULT_DUNGEON;
            return ((TowerWarUserModel) obj).getNickname().equals((String) this.target);
        }
        ShopFragment2 shopFragment2 = (ShopFragment2) this.target;
        TextView textView = ShopFragment2.progressView;
        shopFragment2.getClass();
        return ((ProductDetails) obj).getProductId().equals("com.telvero.colosseum2r.autoclick");
    }
}
