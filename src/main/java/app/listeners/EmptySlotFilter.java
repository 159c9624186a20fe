/*
 * Matches entries for a lookup chosen by kind. Kinds 0 and 1, and any kind other than 2, match a
 * null entry. Kind 2 matches only a non-null Item whose id is 33.
 */
package app.listeners;

import app.equipment.Item;
import app.util.ItemMatcher;

public final class EmptySlotFilter implements ItemMatcher {

    public final int kind;

    public EmptySlotFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object object) {
        switch (kind) {
            case 0:
                return (object == null);
            case 1:
                return (object == null);
            case 2:
                Item item = (Item)object;
                if (item != null && item.getId() == 33L) {
                    return true;
                }

                // For kind 2, an entry that is null or has another id falls through to false.
                break;
            default:
                return (object == null);
        }

        return false;
    }
}
