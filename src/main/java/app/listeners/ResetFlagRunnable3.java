/*
 * Runnable that clears a busy flag on a screen so it can be posted to run later: mode 0 clears the
 * info screen's click-pending flag, any other mode the second world boss screen's billboard
 * cooldown flag.
 */
package app.listeners;

import app.base.GameActivity;

import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class ResetFlagRunnable3 implements Runnable {
    public final int mode;
    public final GameActivity target;

    public ResetFlagRunnable3(GameActivity gameActivity, int mode) {
        this.mode = mode;
        this.target = gameActivity;
    }

    public void run() {
        switch (mode) {
            case 0:
                ((MyInfoActivity) target).clickPending = false;
                return;
            default:
                ((WorldBoss2MainActivity) target).billboardCooling = false;
                return;
        }
    }
}
