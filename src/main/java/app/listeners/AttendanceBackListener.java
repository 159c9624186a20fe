/*
 * Click handler that closes an AttendanceActivity the same way the system Back button does, by
 * calling onBackPressed on the activity given at construction.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.telvero.colosseum2.AttendanceActivity;

public final class AttendanceBackListener implements View.OnClickListener {
    public final AttendanceActivity activity;

    public AttendanceBackListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ComponentActivity activity = this.activity;
        int state = AttendanceActivity.defaultState;
        activity.onBackPressed();
    }
}
