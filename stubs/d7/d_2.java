// Stand-in for an internal piece of Firebase Crashlytics under the obfuscated name the first-commit code calls. Not the real library.
package d7;

import com.google.android.gms.tasks.Task;

/** Gives the crash-reporting settings. */
public interface d_2 {
    Task getSettingsAsync();
}
