package app.dialog;

import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TitleModel2;

import io.reactivex.functions.Consumer;

/**
 * Kind 1 matches the title with code 102 and kind 3 an empty inventory slot; as a Consumer it
 * takes the live battle list's stream error, after which the stream is over and nothing else is
 * done.
 */
public final class EffectFactoryC implements ItemMatcher, Consumer {
    public final int kind;

    public EffectFactoryC(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        if (kind == 1) {
            return ((TitleModel2) element).getCode() == 102;
        }
        // Every kind other than 1 matches a null element, which is an empty slot.
        return element == null;
    }

    /**
     * Nothing is done with the error, and it is not shown to the player.
     */
    @Override
    public final void accept(Object error) {
    }
}
