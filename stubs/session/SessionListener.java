// Stand-in for an internal piece of Firebase (the installation-id lookup that crash reports are tagged with) under the name the first-commit code calls. Not the real library.
package session;

/**
 * Told the installation id of this app.
 */
public interface SessionListener extends SessionManager.Listener {
    void onUserId(String userId);
}
