/*
 * Matcher whose kind chooses the test. Kind 0 keeps titles whose code is 100, kind 1 keeps
 * non-null items with id 4, and any other kind keeps equipped socketable items with ids from 300
 * through 399.
 */
package app.listeners;

import io.reactivex.functions.BiConsumer;
import com.telvero.colosseum2.model.TitleModel2;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.util.ItemMatcher;

public final class TitleFilter implements ItemMatcher, BiConsumer
{
    public final int kind;

    public TitleFilter(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void accept(Object a, Object error)
    {
        // the result and any error are ignored
    }

    @Override
    public boolean matches(Object arg)
    {
        switch (kind)
        {

            case 0:
                TitleModel2 model = (TitleModel2) arg;
                return model.getCode() == 100;
            case 1:
                Item partner = (Item) arg;
                return partner != null && partner.getId() == 4L;
        }
        Item item = (Item) arg;
        // instanceof is false for null, so a null item fails without a separate check; e.g. id 300
        // passes and 400 does not.
        return item instanceof SocketableItem
            && ((SocketableItem) item).getId() >= 300L
            && ((SocketableItem) item).getId() < 400L
            && ((SocketableItem) item).equipped;
    }
}
