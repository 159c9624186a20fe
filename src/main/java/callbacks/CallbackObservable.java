package callbacks;

import app.adapter.BattleFieldLiveAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Source of the live battle list's events: each attack emits into the adapter's emitter.
 */
public final class CallbackObservable implements ObservableOnSubscribe {
    public final int kind;
    public final BattleFieldLiveAdapter adapter;

    public CallbackObservable(int kind, BattleFieldLiveAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Each subscription replaces the adapter's emitter, so events reach only the most recent
        // subscriber.
        adapter.emitter = emitter;
    }
}
