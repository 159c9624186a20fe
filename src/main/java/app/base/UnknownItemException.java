package app.base;

/**
 * Thrown when an item is built from an id that its class does not know.
 */
public final class UnknownItemException extends RuntimeException {
}
