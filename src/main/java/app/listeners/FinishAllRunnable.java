/*
 * Closes every activity listed in GameActivity.activeActivities, then resets the application state
 * through MyApplication.resetState.
 */
package app.listeners;

import android.app.Activity;

import app.base.GameActivity;
import com.telvero.colosseum2.util.MyApplication;

import java.util.ArrayList;

public final class FinishAllRunnable implements Runnable {
    @Override
    public final void run() {
        for (Activity activity : (ArrayList<Activity>) GameActivity.activeActivities) {
            activity.finish();
        }

        // The reset runs only after finish() has been called on each listed activity.
        MyApplication.resetState();
    }
}
