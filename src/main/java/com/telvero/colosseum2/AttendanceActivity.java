/*
 * Fetches the player's attendance record once, when the screen is created, and hands the result,
 * along with the RecyclerView, to AttendanceLoadCallback; errors go to MenuItemListener2. The
 * request runs on the IO scheduler and is delivered on the main thread, as in the arena screens.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;

import app.dialog.MenuItemListener2;



import app.listeners.AttendanceLoadCallback;
import listeners.AttendanceNavigationListener;


import app.battle2.PlayerState;


public class AttendanceActivity extends GameActivity {
    public static final int ATTENDANCE_FLAG = 0;
    public static final int defaultState = 0;

    public static final int ATTENDANCE_DEFAULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // If no player is loaded, the task is cleared and restarted at the splash screen; return
        // keeps the request below from reading the nickname of a null player.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(AttendanceActivity.this, SplashActivity.class));
            return;
        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new AttendanceNavigationListener(this));

        final RecyclerView rvAttendance = findViewById(R.id.rv);

        // Unlike the arena list, which reloads in onResume, this request is made only in onCreate,
        // so returning to the screen does not repeat it.
        final Single request = MyApplication.getApiService().getAttendance(PlayerState.instance.nickname)
                .subscribeOn(Schedulers.io());
        final Scheduler mainThread = AndroidSchedulers.mainThread();
        final Single observable = new SingleObserveOn<>(request, mainThread);
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new AttendanceLoadCallback(this, rvAttendance, 0),
                new MenuItemListener2(1, this));
        observable.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    // Click handler for the day 1 button; does nothing.
    public void btn_day1_click(View view) {}
}
