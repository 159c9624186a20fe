package app.signal;

import app.equipment.Item;
import app.util.ItemMatcher;

import com.telvero.colosseum2.model.TitleModel2;

/**
 * Kind 2 matches the equipped title, kind 3 the SOS item (id 2) and kind 4 the major agility stone
 * (id 81).
 */
public final class SosFilter implements ItemMatcher {
    public final int kind;

    public SosFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        // Kind 2 casts every element to TitleModel2, so it is for title lists only.
        if (kind == 2) {
            return ((TitleModel2) element).isEquip();
        }
        Item item = (Item) element;
        // Kinds other than 2 and 3 match id 81.
        return item != null && item.getId() == (kind == 3 ? 2L : 81L);
    }
}
