package app.filters;

import app.equipment.Item;
import app.equipment.SocketableItem;
import app.util.ItemMatcher;

/**
 * Inventory predicate chosen by kind: an empty slot, the equipped weapon or the equipped shield.
 */
public final class ItemFilter implements ItemMatcher {
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        switch (kind) {
            case 2:
                // The equipped shield, ids 500 to 599.
                return isEquipped(element, 500L);
            case 7:
                // The equipped weapon, ids 100 to 199.
                return isEquipped(element, 100L);
            default:
                // Kinds 1 and 5 look for an empty inventory slot.
                return element == null;
        }
    }

    private static boolean isEquipped(Object element, long firstId) {
        // Empty slots and items without sockets never match.
        if (!(element instanceof SocketableItem)) {
            return false;
        }
        SocketableItem item = (SocketableItem) element;
        // The range is half-open: firstId 500 covers 500 to 599 and excludes 600. The item must
        // also be equipped.
        return item.getId() >= firstId && item.getId() < firstId + 100L && item.equipped;
    }
}
