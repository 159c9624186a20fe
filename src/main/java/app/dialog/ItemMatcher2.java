package app.dialog;

import app.equipment.Item;
import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TowerWarUserModel;

/**
 * Kind 3 matches a world boss user still alive, kind 5 the minor strength stone (id 70); the other
 * kinds match an empty inventory slot.
 */
public final class ItemMatcher2 implements ItemMatcher {
    public final int kind;

    public ItemMatcher2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        switch (kind) {
            case 3:
                // For kind 3 the element must be a TowerWarUserModel; an HP of exactly 0 counts as
                // dead.
                return ((TowerWarUserModel) element).getHpNow() > 0;
            case 5: {
                Item item = (Item) element;
                // A null slot never matches.
                return item != null && item.getId() == 70L;
            }
            default:
                return element == null;
        }
    }
}
