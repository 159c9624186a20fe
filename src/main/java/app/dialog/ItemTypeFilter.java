package app.dialog;

import app.equipment.Item;
import app.util.ItemMatcher;

/**
 * Matches the stack of a raid reward material: id 6 for kind 2, id 7 for any other kind.
 */
public final class ItemTypeFilter implements ItemMatcher {
    public final int kind;

    public ItemTypeFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        Item item = (Item) element;
        // Kind 2 matches id 6, and kinds 1 or 3 match id 7; null slots never match.
        return item != null && item.getId() == (kind == 2 ? 6L : 7L);
    }
}
