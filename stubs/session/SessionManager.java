// Stand-in for an internal piece of Firebase (the installation-id lookup that crash reports are tagged with) under the name the first-commit code calls. Not the real library.
package session;

/**
 * Keeps the session of crash reports.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /** Waits for the installation id of this app. */
    public interface Listener {
    }
}
