/*
 * Claims the current attendance reward. On tap it hides the day's button and posts the player's
 * email to claimAttendance on an I/O thread. The reply is handled on the main thread, with
 * ClickHandler for success and MultiTypeCallback for errors.
 */
package app.adapter;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;
import java.util.Map;

import colosseum.callback.MultiTypeCallback;
import app.handlers.ClickHandler;

public final class RewardClaimListener implements View.OnClickListener {
    public final AttendanceAdapter.AttendanceViewHolder holder;
    public final ViewGroup parent;

    public RewardClaimListener(AttendanceAdapter.AttendanceViewHolder attendanceViewHolder, RecyclerView recyclerView) {
        this.holder = attendanceViewHolder;
        this.parent = recyclerView;
    }

    @Override
    public final void onClick(View v) {
        ViewGroup listParent = this.parent;
        View clicked = v;

        clicked.setEnabled(false);
        // 4 is View.INVISIBLE: the button keeps its place but cannot be tapped again while the
        // claim is pending, and nothing here shows it again if the request fails.
        clicked.setVisibility(4);

        Map<String, String> requestParams = new HashMap();
        // The request body carries only the player's email.
        requestParams.put("email", PlayerState.instance.email);

        Single observable = MyApplication.getApiService().claimAttendance(requestParams).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single mainObservable = new SingleObserveOn(observable, scheduler);

        // Success goes to ClickHandler(5, holder), which keeps a reference to the tapped row;
        // errors go to MultiTypeCallback(6, listParent).
        ClickHandler consumer = new ClickHandler(5, this.holder);
        MultiTypeCallback consumer2 = new MultiTypeCallback(6, listParent);
        ConsumerSingleObserver subscriber2 = new ConsumerSingleObserver(consumer, consumer2);
        // Subscribing starts the request, and the observer is then registered with the
        // application's message buffer.
        mainObservable.subscribe(subscriber2);
        MyApplication.getMessageBuffer().add(subscriber2);
    }
}
