package app.adapter;

import com.telvero.colosseum2.BattleFieldActivity;

import io.reactivex.functions.Consumer;

/**
 * Takes each event of the live battle list (a click on a bot entry): the screen is blocked and
 * unblocked 1.5 s after the last event, a new one pushing that moment back.
 */
public final class BattleFieldConsumer implements Consumer {
    public final BattleFieldLiveAdapter adapter;
    public final BattleFieldActivity activity;

    public BattleFieldConsumer(BattleFieldLiveAdapter adapter, BattleFieldActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        activity.blocked = true;
        // Removing the queued updater before posting keeps only one pending. A burst of clicks
        // therefore unblocks once, 1.5 s after the last click.
        adapter.handler.removeCallbacks(adapter.updater);
        adapter.handler.postDelayed(adapter.updater, 1500L);
    }
}
