package app.support;

import app.equipment.Item;
import app.util.ItemMatcher;

import io.reactivex.functions.Function;
import retrofit2.Response;

/**
 * Kind 1 matches an empty inventory slot and kind 2 the stack of gem 13; kind 3 maps a character
 * save response and fails on anything but 204 (No Content).
 */
public final class SlotPredicate implements ItemMatcher, Function {
    public final int kind;

    public SlotPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        if (kind == 2) {
            Item item = (Item) element;
            return item != null && item.getId() == 13L;
        }
        // Kind 1 and every kind but 2 match null, the empty slot.
        return element == null;
    }

    @Override
    public final Object apply(Object obj) {
        Response response = (Response) obj;
        // The message is the bare status code, e.g. "500".
        if (response.code() != 204) {
            // The throw fails the stream, so only a 204 reaches the next step.
            throw new RuntimeException(response.code() + "");
        }
        return response;
    }
}
