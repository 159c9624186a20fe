/*
 * Returns every recorded process exit reason for the calling app's package, across all its
 * processes.
 */
package app.adapters;

import android.app.ActivityManager;

import java.util.List;

public final class ExitReasonLoader {
    public static List getExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
