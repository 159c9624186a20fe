package app.listeners;

import app.battle2.PlayerState;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Source of the player's save requests: PlayerState emits into the emitter whenever its data
 * changes.
 */
public final class RefreshSource implements FlowableOnSubscribe {
    public final int kind;

    public RefreshSource(int kind) {
        this.kind = kind;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        // Each new subscriber replaces the emitter, so only the latest subscription receives
        // PlayerState's changes.
        PlayerState.instance.listener = emitter;
    }
}
