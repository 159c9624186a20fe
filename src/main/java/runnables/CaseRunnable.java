package runnables;

import app.battle.Battle;
import app.battle2.PlayerState;
import app.listeners.DungeonTimerTask;

/**
 * One auto-click tick in the dungeon, on the UI thread: heals when HP is far below max, then
 * attacks once. A failing tick is skipped and the timer keeps running.
 */
public final class CaseRunnable implements Runnable {
    public final int kind;
    public final DungeonTimerTask task;
    public final Battle battle;

    public CaseRunnable(int kind, DungeonTimerTask task, Battle battle) {
        this.kind = kind;
        this.task = task;
        this.battle = battle;
    }

    @Override
    public final void run() {
        try {
            // A gap over 10000 uses hp4 and a gap over 1000 uses hp3, as on the battle field.
            if (PlayerState.instance.getHpNow() < PlayerState.instance.getHpMax() - 10000L) {
                // Example: with max 50000 and now 39000 the gap is 11000, so hp4 alone is used.
                // The else keeps it to one heal per tick.
                task.activity.hp4_click(null);
            } else if (PlayerState.instance.getHpNow() < PlayerState.instance.getHpMax() - 1000L) {
                task.activity.hp3_click(null);
            }
            // The attack runs whether or not a heal was clicked, so every tick that doesn't throw
            // lands one attack.
            battle.fightAttackerFirst(null);
        } catch (Exception ignored) {
        }
    }
}
