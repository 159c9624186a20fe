package identity;

/**
 * The result of an identifier lookup task: the identifier it found.
 */
public interface IdResult {
    /**
     * Returns the identifier the lookup found, as a single string.
     */
    String getId();
}
