/*
 * On confirm, clears the network-disconnected flag, finishes every activity in the shared active
 * list, then resets application state.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        GameActivity.networkDisconnected = false;
        for (Activity activity : GameActivity.activeActivities)
        {
            activity.finish();
        }
        // finish only schedules each activity's teardown, so the reset runs before those
        // activities are actually destroyed.
        MyApplication.resetState();
    }
}
