/*
 * Turns a finger press on the battle field into one manual attack. It does nothing if auto-click
 * is on, if any battle list entry matches the RankingTabHelper(2) filter, or if the activity is
 * busy. A 200 ms gap between accepted presses is enforced under the activity's sendLock, so every
 * path that takes that lock shares one timestamp.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.battle.Battle;
import app.signal.RankingTabHelper;
import app.util.CollectionUtils;
import com.telvero.colosseum2.BattleFieldActivity;

public final class BattleFieldTouchListener
    implements android.view.View.OnTouchListener
{

    public BattleFieldTouchListener(BattleFieldActivity battlefieldactivity, Battle battle)
    {
        activity = battlefieldactivity;
        touchHandler = battle;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        BattleFieldActivity battlefieldactivity = activity;
        Battle battle = touchHandler;
        // Action 0 is ACTION_DOWN, so moves and releases never attack.
        if (motionevent.getAction() == 0 && !battlefieldactivity.autoClickSwitch.isChecked() && CollectionUtils.count(battlefieldactivity.battleList, new RankingTabHelper(2)) <= 0 && !battlefieldactivity.busy)
        {
            synchronized (battlefieldactivity.sendLock)
            {
                // ignore taps closer than 200 ms to the previous one
                if (battlefieldactivity.lastActionTime + 200L > System.currentTimeMillis())
                {
                    return false;
                }
                battlefieldactivity.lastActionTime = System.currentTimeMillis();
            }
            // The attack runs outside the lock; only the timestamp check and update are guarded.
            battle.fightAlternate(motionevent);
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

    public final BattleFieldActivity activity;
    public final Battle touchHandler;
}
