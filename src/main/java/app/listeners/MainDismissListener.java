package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MainActivity;

/**
 * Clears the clickLocked flag when the dialog closes, so the main screen can open another one.
 */
public final class MainDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public MainDismissListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.clickLocked = false;
    }

    public final MainActivity activity;
}
