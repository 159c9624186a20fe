/*
 * Implements three callback interfaces on one object, with the action code and target type
 * deciding what each does. onResult with action 0 shows a RaidActivity's encourage icon, a toast
 * and a sound; otherwise it applies a batch of damage reports to a WorldBossActivity's users or to
 * the player. accept reports a SplashActivity error and opens LoginActivity when action is 2, else
 * forwards the error to a socket listener. matches compares a RaidListModel's party name with the
 * trimmed target String.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import android.content.Intent;
import android.widget.Toast;

import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.util.Callback;
import app.util.ItemMatcher;
import com.telvero.colosseum2.LoginActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.RaidListActivity;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiCallbackHandler implements Callback, ItemMatcher, Consumer {

    // selects which screen this handler serves
    public final int action;
    public final Object target;

    public MultiCallbackHandler(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        TowerWarUserModel towerWarUserModel;
        if (this.action != 0) {
            WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
            List list = (List) obj;
            int value = WorldBossActivity.ZERO_VALUE;
            // entries come in triples: nickname, critical flag, damage
            for (int index = 0; index < list.size(); index += 3) {
                String nickname = list.get(index).toString();
                // Only the exact string "c" sets the flag.
                boolean equals = list.get(index + 1).equals("c");
                int intValue = ((Integer) list.get(index + 2)).intValue();
                ArrayList<TowerWarUserModel> arrayList = worldBossActivity.userList;
                Iterator<TowerWarUserModel> it = arrayList.iterator();
                // Finds the first listed user with that nickname; null when none matches.
                while (true) {
                    if (!it.hasNext()) {
                        towerWarUserModel = null;
                        break;
                    }
                    TowerWarUserModel next = it.next();
                    if (next.getNickname().equals(nickname)) {
                        towerWarUserModel = next;
                        break;
                    }
                }
                if (towerWarUserModel != null) {
                    towerWarUserModel.setDamage(intValue);
                    towerWarUserModel.setCri(equals);
                    // Damage and the flag are always stored, but HP falls only for positive
                    // damage, e.g. 500 HP and 120 damage leave 380; 0 or negative leaves HP
                    // unchanged.
                    if (intValue > 0) {
                        towerWarUserModel.setHpNow(towerWarUserModel.getHpNow() - intValue);
                    }
                    // Only the changed row is redrawn, located by its index in the list.
                    worldBossActivity.adapter.notifyItemChanged(worldBossActivity.userList.indexOf(towerWarUserModel));
                } else if (PlayerState.instance.nickname.equals(nickname)) {
                    if (intValue > 0) {
                        PlayerState playerState = PlayerState.instance;
                        playerState.setHpNow(playerState.getHpNow() - intValue);
                    }
                    worldBossActivity.showDamageText("" + intValue, equals, worldBossActivity.rootLayout, R.id.pb_myhp, null);
                    // The HP bar takes the player's current HP, cast to int, after any deduction.
                    worldBossActivity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
                }
            }
            // The list passed in is emptied after processing, so the caller's list is consumed.
            list.clear();
            return;
        }
        RaidActivity raidActivity = (RaidActivity) this.target;
        List list2 = (List) obj;
        raidActivity.encourageIcon.setVisibility(0);
        Toast.makeText(raidActivity, "인커리지", 0).show();
        SoundManager.instance.play(SoundManager.SoundEffect.Encourage);
    }

    @Override
    public final void accept(Object obj) {
        // Every action other than 2 forwards the error to the SocketClient.SocketListener target.
        if (this.action != 2) {
            ((SocketClient.SocketListener) this.target).onRetryableError((Throwable) obj);
            return;
        }
        SplashActivity splashActivity = (SplashActivity) this.target;
        Throwable error = (Throwable) obj;
        int code = SplashActivity.defaultCode;
        Toast.makeText(splashActivity, error.getMessage(), 0).show();
        splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
        // The splash screen finishes after starting LoginActivity, so Back does not return to it.
        splashActivity.finish();
    }

    @Override
    public final boolean matches(Object obj) {
        String str = (String) this.target;
        RaidListModel raidListModel = (RaidListModel) obj;
        SocketClient socketClient = RaidListActivity.socketClient;
        // Only the target string is trimmed; the party name is compared as is and
        // case-sensitively.
        return raidListModel.getPartyName().equals(str.trim());
    }
}
