package app.main;

/**
 * A step held back until its button is pressed; MultiActionClickListener type 1 runs it.
 */
public interface PendingAction {
    /**
     * Called when the button is pressed, not when the action is created.
     */
    void execute();
}
