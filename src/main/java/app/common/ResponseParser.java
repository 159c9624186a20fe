package app.common;

import app.base.GameActivity;
import app.equipment.Item;
import app.util.ItemMatcher;

import errors.ErrorDialogs;

import io.reactivex.functions.Consumer;

/**
 * Kind 3 matches the major vitality stone (id 91); as a Consumer it shows a failed stream's error
 * on the current screen.
 */
public final class ResponseParser implements ItemMatcher, Consumer {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        Item item = (Item) element;
        // A null slot never matches, so empty inventory slots are skipped.
        return item != null && item.getId() == 91L;
    }

    @Override
    public final void accept(Object obj) {
        // The 0 is the value of Toast.LENGTH_SHORT, which other callers pass by name.
        ErrorDialogs.show((Throwable) obj, GameActivity.instance, 0);
    }
}
