/*
 * Performs one of three deferred follow-ups chosen by kind: re-enabling a compound button,
 * releasing a MainActivity click lock, or running a world boss timer's applyTo step and then
 * refreshing the boss activity's buttons. The target must have the type its kind expects.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.WorldBossActivity;

public final class DelayedActionRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CompoundButton button = (CompoundButton) target;
                button.setEnabled(true);
                break;
            case 1:
                ((MainActivity) target).clickLocked = false;
                break;
            default:
                WorldBossActivity.DungeonJitterTimer timer = (WorldBossActivity.DungeonJitterTimer) target;
                int timerZero = WorldBossActivity.DungeonJitterTimer.ZERO_VALUE;
                // If applyTo throws, refreshButtons is skipped, and any exception here is dropped.
                try {
                    timer.cs.applyTo(timer.cl);
                    WorldBossActivity activity = timer.activity;
                    int bossZero = WorldBossActivity.ZERO_VALUE;
                    activity.refreshButtons();
                } catch (Exception ignored) {
                }

        }
    }

    public DelayedActionRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
