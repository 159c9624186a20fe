package app.util;

/**
 * Predicate over the elements of a list (inventory items, titles, users); CollectionUtils applies it.
 */
public interface ItemMatcher {

    /**
     * Empty slots arrive as null, so an implementation must accept a null item.
     */
    boolean matches(Object item);
}
