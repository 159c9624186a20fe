package app.collections;

/**
 * Thrown when more than one element matches where exactly one is expected.
 */
public final class SequenceException extends IllegalArgumentException {

    /**
     * Unchecked, since it extends IllegalArgumentException; callers need not declare it.
     */
    public SequenceException(String message) {
        super(message);
    }
}
