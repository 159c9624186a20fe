package app.mapper;

import app.base.GameActivity;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.util.Callback;
import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TowerWarUserModel;

import errors.ErrorDialogs;

import io.reactivex.functions.BiConsumer;

/**
 * Matchers and result handlers chosen by kind: kind 3 matches the protection material (id 8),
 * kind 8 a world boss user still alive, kind 9 the equipped raid equipment (id 10001) and kind 10
 * the SOS item (id 2); kind 5 reports a failed character save and kind 7 ignores a shop log result.
 */
public final class CollectionMapper implements ItemMatcher, Callback, BiConsumer {
    public final int kind;

    public CollectionMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        // Kinds not listed, 3 among them, fall to the default, which matches id 8.
        switch (kind) {
            case 8:
                // Only hp above zero counts as alive; zero or less does not.
                return ((TowerWarUserModel) element).getHpNow() > 0;
            case 9:
                // The instanceof check comes first, so other elements, null included, are rejected
                // before the casts.
                return element instanceof SocketableItem && ((Item) element).getId() == 10001L
                        && ((SocketableItem) element).equipped;
            case 10: {
                Item item = (Item) element;
                // Null slots never match.
                return item != null && item.getId() == 2L;
            }
            default: {
                Item item = (Item) element;
                return item != null && item.getId() == 8L;
            }
        }
    }

    /** The error of a character save (kind 5). */
    @Override
    public final void onResult(Object result) {
        // The result must be a Throwable; it is shown on the current GameActivity.
        ErrorDialogs.show((Throwable) result, GameActivity.instance, 0);
    }

    /** A shop log result (kind 7): nothing depends on it. */
    @Override
    public final void accept(Object result, Object error) {
    }
}
