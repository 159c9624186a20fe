/*
 * Serves both as an item matcher, whose test kind picks, and as a response consumer that does
 * nothing with what it receives.
 */
package app.listeners;

import io.reactivex.functions.BiConsumer;
import retrofit2.Response;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TitleModel2;

public final class RaidFilter implements ItemMatcher, BiConsumer {
    public final int kind;

    public RaidFilter(int kind) {
        this.kind = kind;
    }


    // The result and the error are ignored.
    @Override
    public final void accept(Object o, Object o2) {
        Response response = (Response) o;
        Throwable throwable = (Throwable) o2;
    }


    @Override
    public final boolean matches(Object value) {
        // Kind 0 matches a title with code 101 and throws on null. Kind 1 matches a non-null item
        // with id 5. Any other kind matches equipped socketable items with ids 400 through 499, so
        // id 499 matches and 500 does not.
        switch (kind) {
            case 0:
                TitleModel2 title = (TitleModel2) value;
                return title.getCode() == 101;
            case 1:
                Item item = (Item) value;
                return item != null && item.getId() == 5L;
            default:
                item = (Item) value;
                return item instanceof SocketableItem && ((SocketableItem) item).getId() >= 400 && ((SocketableItem) item).getId() < 500
                        && ((SocketableItem) item).equipped;
        }
    }
}
