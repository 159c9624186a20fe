package app.filters;

import app.util.ItemMatcher;

/**
 * Matches an empty inventory slot; kinds 2 and 6 are both used for free-space checks.
 */
public final class SlotFilter implements ItemMatcher {
    public final int kind;

    public SlotFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object element) {
        // Every kind runs the same test: null means the slot is empty.
        return element == null;
    }
}
