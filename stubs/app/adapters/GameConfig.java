// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

/**
 * What the crash handler needs when it sends reports: the controller and whether reports go out
 * at once.
 */
public final class GameConfig {

    public final ErrorDialogs controller;
    public final boolean onDemand;

    public GameConfig(ErrorDialogs controller, boolean onDemand) {
        this.controller = controller;
        this.onDemand = onDemand;
    }
}
