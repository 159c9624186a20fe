package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import aa.a_2;

import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;

import dialog.RequestCallback;

import g9.b_2;

import h9.m_2;
import h9.n_2;

import listeners.AttendanceListConsumer;
import listeners.AttendanceNavigationListener;

import o9.d_2;

import app.battle2.PlayerState;

import s9.e_2;
import s9.f_2;

/**
 * Shows the player's attendance records in a list loaded from the server.
 */
public class AttendanceActivity extends GameActivity {

    public static final int ATTENDANCE_DEFAULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // Restarts from the splash screen when no player state exists; the return stops the uid
        // read below.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(AttendanceActivity.this, SplashActivity.class));
            return;
        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new AttendanceNavigationListener(this));

        final RecyclerView rvAttendance = findViewById(R.id.rv);

        // Fetched by the player's uid, run on the scheduler from a_2.b with results delivered on
        // the main thread.
        final f_2 request = MyApplication.getApiService().getAttendance(PlayerState.instance.uid)
                .e(a_2.b);
        final m_2 mainThread = b_2.a();
        final n_2 observable = new e_2<>(request, mainThread);
        // The consumer fills rvAttendance with the results; RequestCallback receives the error
        // path.
        final d_2 observer = new d_2<>(
                new AttendanceListConsumer(this, rvAttendance, 0),
                new RequestCallback(1, this));
        observable.a(observer);
        // The observer is also registered with the app-wide message buffer.
        MyApplication.getMessageBuffer().a(observer);
    }

    // Click handler for the day 1 button; does nothing.
    public void btn_day1_click(View view) {}
}
