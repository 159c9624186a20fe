/*
 * Clears one guard flag when run, chosen by type: 1 clears MyInfoActivity's clickPending, 2 clears
 * blocked on the activity held by a BattleFieldLiveAdapter, and any other value clears
 * MainActivity's clickLocked.
 */
package app.listeners;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MyInfoActivity;

import app.adapter.BattleFieldLiveAdapter;

public final class ResetFlagRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ResetFlagRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        // Case order does not matter: type 2 still reaches its own case even though it follows
        // default.
        switch (type) {
            case 1:
                ((MyInfoActivity) target).clickPending = false;
                break;
            default:
                ((MainActivity) target).clickLocked = false;
                break;
            case 2:
                ((BattleFieldLiveAdapter) target).activity.blocked = false;
        }
    }
}
