/*
 * A null-safe inventory predicate: an empty slot (null) never matches; any other element is cast
 * to Item and compared by id.
 */
package app.dialog;

import app.equipment.Item;
import app.util.ItemMatcher;

/**
 * Matches the minor agility stone (id 80).
 */
public final class ItemMatcher3 implements ItemMatcher {
    public final int kind;

    public ItemMatcher3(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        Item item = (Item) element;
        return item != null && item.getId() == 80L;
    }
}
