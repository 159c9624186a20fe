/*
 * Clears MainActivity's clickLocked flag whenever the dialog it is attached to is dismissed. It is
 * the counterpart to the handlers that set that flag under the activity lock.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MainActivity;

public final class MainDismissListener2 implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Frees MainActivity for the next request that checks clickLocked.
        this.activity.clickLocked = false;
    }
}
