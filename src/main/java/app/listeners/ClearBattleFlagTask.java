/*
 * Runnable that, when run, sets the battle field activity's busy flag back to false.
 */
package app.listeners;

import com.telvero.colosseum2.BattleFieldActivity;

public final class ClearBattleFlagTask implements Runnable
{
    public final BattleFieldActivity activity;

    public ClearBattleFlagTask(BattleFieldActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.busy = false;
    }
}
