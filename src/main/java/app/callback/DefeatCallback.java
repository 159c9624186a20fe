package app.callback;

/**
 * Called by Battle when a fighter's HP reaches zero.
 */
public interface DefeatCallback {

    /**
     * Takes no arguments, so the implementation must already hold the screen it acts on.
     */
    void call();
}
