// Stand-in for an internal piece of Firebase (Crashlytics and Analytics wiring) under the name the first-commit code calls. Not the real library.
package app.signal;

/**
 * Told when the app goes to or comes back from the background.
 */
public interface LifecycleListener {
    void onBackgroundChanged(boolean isBackground);
}
