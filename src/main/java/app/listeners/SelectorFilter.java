package app.listeners;

import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TitleModel2;

import io.reactivex.functions.Consumer;

/**
 * Kind 2 matches an empty inventory slot and kind 3 the title with code 102; as a Consumer it
 * takes the battle stream's error, after which the stream is over and nothing else is done.
 */
public final class SelectorFilter implements ItemMatcher, Consumer {
    public final int kind;

    public SelectorFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        if (kind == 3) {
            return ((TitleModel2) element).getCode() == 102;
        }
        // Every kind but 3 matches null, the empty slot.
        return element == null;
    }

    @Override
    public final void accept(Object error) {
    }
}
