package gesture;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.MonsterStats;
import app.battle2.PlayerState;
import app.callback.DefeatCallback;

/**
 * The dungeon monster is beaten: the player gets its exp and gold, with the same boosts and exp
 * tickets as the battle field, the highest stage reached moves up when the current stage is the
 * highest, and the next monster of the stage comes at full HP.
 */
public final class LayoutGestureListener implements DefeatCallback {
    public final DungeonActivity activity;
    public final ConstraintLayout layout;

    public LayoutGestureListener(DungeonActivity activity, ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void call() {
        PlayerState player = PlayerState.instance;
        // The monster's exp and gold rewards are held split-encoded, the number second.
        long exp = (long) (Long.parseLong(MonsterStats.instance.strCode.split(MyApplication.getSessionKey())[1]) * player.bonusRateOne);
        long gold = (long) (Long.parseLong(MonsterStats.instance.dexCode.split(MyApplication.getSessionKey())[1]) * player.bonusRateTwo);
        // isLoaded doubles both exp and gold, before the rate and the tickets are applied. For
        // example, 100 exp becomes 200, then 300 at rate 1.5, then 900 with a triple ticket.
        if (player.isLoaded) {
            exp *= 2L;
            gold *= 2L;
        }
        // The rate applies only to exp, and only when it is above 1.0.
        if (MyApplication.rate > 1.0) {
            exp = (long) (exp * MyApplication.rate);
        }
        // One exp ticket is spent per kill, a triple one first.
        if (player.getTripleExpCount() > 0) {
            exp *= 3L;
            player.setTripleExpCount(player.getTripleExpCount() - 1);
        } else if (player.getDoubleExpCount() > 0L) {
            exp *= 2L;
            player.setDoubleExpCount(player.getDoubleExpCount() - 1L);
        }
        // From level 410 on no exp is gained, but the ticket above has already been spent.
        if (player.getLevel() >= 410L) {
            exp = 0L;
        }
        // gainExp receives the new total, not the increment.
        player.gainExp(player.getExp() + exp);
        player.setWisdom(player.getEnergyValue() + gold);
        if (!activity.autoClickSwitch.isChecked()) {
            activity.showExpGoldText(exp, gold, layout, R.id.myhp);
        }
        // Agility rises by one only while vitality equals it and it is below 500, so 499 becomes
        // 500 and 500 stays.
        if (player.getVitality() == player.getAgility() && player.getAgility() < 500L) {
            player.setAgilityBonus(player.getAgility() + 1L);
        }
        // The reset comes after the rewards are read, since the codes read above belong to the
        // beaten monster.
        MonsterStats.instance.init(true);
        activity.refreshView();
    }
}
