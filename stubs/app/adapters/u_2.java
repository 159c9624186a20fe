// Stand-in for an internal piece of Firebase Crashlytics under the obfuscated name the first-commit code calls. Not the real library.
package app.adapters;

/** Crash-reporting start-up work for the core with the given settings: it reads the settings. */
public final class u_2 implements TaskCallable {

    public final w_2 owner;
    public final d7.d_2 settings;

    public u_2(w_2 owner, d7.d_2 settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public Object call() {
        return settings.getSettingsAsync();
    }
}
