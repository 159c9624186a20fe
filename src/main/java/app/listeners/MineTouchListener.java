/*
 * On each touch in the mine screen while a game timer exists, the monster rolls an attack against
 * the player at most once every 200 ms. The damage text is shown, positive damage is subtracted
 * from the player's hit points, and the HUD is refreshed.
 */
package app.listeners;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import app.battle2.PlayerState;

import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.R;

public final class MineTouchListener implements View.OnTouchListener {

    public final MineActivity activity;

    public MineTouchListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A touch 150 ms after the last attack is ignored, while one at 200 ms or later rolls
        // again. Any touch action, whether down, move or up, can trigger it.
        if (activity.gameTimer != null && activity.lastAttackTime + 200 <= System.currentTimeMillis()) {
            this.activity.lastAttackTime = System.currentTimeMillis();
            Pair<Integer, Boolean> res = activity.battle.rollAttack(activity.monster, PlayerState.instance);
            activity.showDamageText(res.first + "", res.second, activity.rootLayout, R.id.pb_myhp, null);
            if (res.first > 0)
                PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() - res.first);
            activity.refreshHud();
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
