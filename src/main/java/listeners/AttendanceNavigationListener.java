/*
 * Passes a click on the attendance screen's back button to the activity's onBackPressed, so that
 * it behaves exactly like the system Back key.
 */
package listeners;

import android.view.View;

import com.telvero.colosseum2.AttendanceActivity;

/**
 * The attendance screen's back button.
 */
public final class AttendanceNavigationListener implements View.OnClickListener {
    public final AttendanceActivity activity;

    public AttendanceNavigationListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
