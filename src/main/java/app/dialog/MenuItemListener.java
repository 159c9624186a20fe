/*
 * Gathers callbacks for several screens in one class, with kind choosing the branch and owner the
 * object that branch casts and acts on. Menu clicks open help or report dialogs, onResult applies
 * revive, lobby-join and boss-hp events, accept forwards connection errors to the socket's
 * listener, onConfigureTab labels shop tabs, and subscribe hands an emitter to the battle screen.
 * A kind with no branch of its own runs the method's default branch, and accept, onConfigureTab
 * and subscribe ignore kind.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.Shop2Activity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.util.SocketClient;

import java.util.List;

import app.battle.SoundManager;
import app.battle2.BaseStats;
import app.battle2.PlayerState;


import app.util.Callback;
import app.util.CollectionUtils;

import io.reactivex.ObservableOnSubscribe;


public final class MenuItemListener implements ObservableOnSubscribe, Toolbar.OnMenuItemClickListener, Callback,
        com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
        Consumer {
    public final int kind;
    public final Object owner;

    public MenuItemListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }


    /**
     * Kind 2 expects a ChatActivity and any other kind a RaidListActivity; each returns true for
     * every item, so clicks on other menu items are also reported as handled while doing nothing.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 2: {
                ChatActivity activity = (ChatActivity) owner;
                if (item.getItemId() == R.id.menu_report_user) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle(R.string.report_user);
                    builder.setMessage(R.string.report_user_help);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
                return true;
            }
            default: {
                RaidListActivity activity = (RaidListActivity) owner;
                if (item.getItemId() == R.id.menu_help) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle(R.string.help);
                    builder.setMessage(R.string.raid_help);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
                return true;
            }
        }
    }

    /**
     * Kinds 3 and 6 have their own branches; any other kind expects a WorldBossActivity and a list
     * of hp and max hp.
     */
    @Override
    public final void onResult(Object event) {
        switch (kind) {
            case 3: {
                RaidActivity activity = (RaidActivity) owner;
                List list = (List) event;
                // Only the element at index 1 is read; the revive share is 0.3 plus 0.03 per unit.
                // Example: 10 gives 0.6, so a member with 1000 max hp returns with 600.
                int value = (Integer) list.get(1);
                // Each member matched by ModelFilter(3) is revived and its row refreshed by its
                // position in activity.items; the event list is not changed.
                List revived = (List) CollectionUtils.filter(activity.items, new ModelFilter(3));
                for (int i = 0; i < revived.size(); i++) {
                    BaseStats member = (BattleFieldModel) revived.get(i);
                    member.setHpNow((int) ((value * 0.03 + 0.3) * member.getHpMax()));
                    activity.adapter.notifyItemChanged(activity.items.indexOf(member));
                }
                // The player is revived by the same share only while isBattleOver is true, and the
                // flag is cleared first so this runs once per battle end.
                if (activity.isBattleOver) {
                    activity.isBattleOver = false;
                    BaseStats player = PlayerState.instance;
                    player.setHpNow((int) ((value * 0.03 + 0.3) * player.getHpMax()));
                    activity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
                    Toast.makeText(activity, "\ub808\uc800\ub809\uc158", Toast.LENGTH_SHORT).show();
                    SoundManager.instance.play(SoundManager.SoundEffect.Resurrection);
                }
                return;
            }
            case 6: {
                WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) owner;
                // joined is a static field, so setting it here affects every lobby instance.
                WorldBoss2LobbyActivity.joined = true;
                activity.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                WorldBossActivity activity = (WorldBossActivity) owner;
                List list = (List) event;
                // The first two elements, hp then max hp, are read and removed from the caller's
                // list.
                int hp = (Integer) list.get(0);
                list.remove(0);
                int maxHp = (Integer) list.get(0);
                list.remove(0);
                // Max is set before progress because ProgressBar clamps progress to its current
                // max; in the other order, an hp above the old max would be cut down.
                activity.bossHpBar.setMax(maxHp);
                activity.bossHpBar.setProgress(hp);
                activity.bossHpBar.setVisibility(View.VISIBLE);
                activity.pocoringButton.setVisibility(View.VISIBLE);
                activity.pocoringActive = true;
                return;
            }
        }
    }

    /**
     * owner must be a SocketClient and event an Exception; any other Throwable fails the cast.
     */
    @Override
    public final void accept(Object event) {
        SocketClient client = (SocketClient) owner;
        // An error from closing the connection goes to the socket listener.
        client.listener.onFailure((Exception) event);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab group, int position) {
        Context context = (Shop2Activity) owner;
        StringBuilder builder;
        String suffix;
        // Position 0 gets suffix 1 and every other position, such as 1 or 2, gets suffix 2, after
        // the product_list text.
        if (position == 0) {
            builder = new StringBuilder();
            builder.append(context.getString(R.string.product_list));
            suffix = "1";
        } else {
            builder = new StringBuilder();
            builder.append(context.getString(R.string.product_list));
            suffix = "2";
        }
        group.setText(builder.append(suffix).toString());
    }

    /**
     * Keeps the emitter in the battle screen's battleState and emits nothing itself; subscribers
     * receive events only when the activity calls that emitter.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ((BattleFieldActivity) owner).battleState = emitter;
    }


}
