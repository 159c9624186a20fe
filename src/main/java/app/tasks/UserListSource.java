package app.tasks;

import app.adapter.StatueWarAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Source of the statue war list's refresh events: attacks emit into the adapter's emitter.
 */
public final class UserListSource implements ObservableOnSubscribe {
    public final StatueWarAdapter adapter;

    public UserListSource(StatueWarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Each subscription replaces the adapter's emitter, so events reach only the most recent
        // subscriber.
        adapter.emitter = emitter;
    }
}
