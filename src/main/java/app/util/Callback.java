package app.util;

/**
 * Receives one server message (the decoded packet fields) or one loaded result.
 */
public interface Callback {

    /**
     * The result is typed as Object, so the receiver must know which type to cast it to.
     */
    void onResult(Object result);
}
