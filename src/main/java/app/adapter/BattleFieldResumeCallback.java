/*
 * Rx consumer that, on any emitted value, marks the battle field activity busy and reschedules the
 * live adapter's updater to run 4000 ms later on the adapter's handler.
 */
package app.adapter;

import io.reactivex.functions.Consumer;
import com.telvero.colosseum2.BattleFieldActivity;


public final class BattleFieldResumeCallback implements Consumer {
    public final BattleFieldLiveAdapter adapter;
    public final BattleFieldActivity activity;

    public BattleFieldResumeCallback(BattleFieldLiveAdapter battleFieldLiveAdapter, BattleFieldActivity battleFieldActivity) {
        this.adapter = battleFieldLiveAdapter;
        this.activity = battleFieldActivity;
    }

    @Override
    public final void accept(Object obj) {
        BattleFieldLiveAdapter battleFieldLiveAdapter = this.adapter;
        BattleFieldActivity battleFieldActivity = this.activity;
        battleFieldActivity.busy = true;
        // restart the pending update with a fresh delay
        battleFieldLiveAdapter.handler.removeCallbacks(battleFieldLiveAdapter.updater);
        // Example: emissions one second apart leave a single pending update, due four seconds
        // after the last emission.
        battleFieldLiveAdapter.handler.postDelayed(battleFieldLiveAdapter.updater, 4000);
    }
}
