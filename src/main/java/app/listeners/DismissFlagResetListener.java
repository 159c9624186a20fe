/*
 * Clears MainActivity's click lock when a dialog is dismissed, so the lock-guarded handlers, such
 * as MultiActionClickListener2's non-zero kind, accept taps again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MainActivity;

public final class DismissFlagResetListener implements DialogInterface.OnDismissListener
{
    public final MainActivity activity;

    public DismissFlagResetListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.clickLocked = false;
    }
}
