package app.filter;

/**
 * A test on one element of a list: a guild entry or an inventory slot.
 */
public interface Filter {
    /**
     * True when the element passes; whether null is accepted is up to the implementation.
     */
    boolean matches(Object item);
}
