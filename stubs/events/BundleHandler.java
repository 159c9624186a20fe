// Stand-in for an internal piece of Firebase (Crashlytics and Analytics wiring) under the name the first-commit code calls. Not the real library.
package events;

import android.os.Bundle;

/**
 * Saves state into a bundle.
 */
public interface BundleHandler {
    void onSaveState(Bundle bundle);
}
