package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;
import java.util.Map;

import colosseum.callback.MultiTypeCallback;
import handlers.ClickHandler;
import observers.CallbackObserver2;
import operators.ObservableMap;
import operators.Single;
import reactive.Observable;
import reactive.Scheduler;
import schedulers.IoScheduler;
import ui.Schedulers;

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
        clicked.setVisibility(4);

        Map<String, String> requestParams = new HashMap();
        requestParams.put("email", PlayerState.instance.email);

        Single observable = MyApplication.getApiService().claimAttendance(requestParams).subscribeOn(IoScheduler.instance);
        Scheduler scheduler = Schedulers.mainThread();
        Observable mainObservable = new ObservableMap(observable, scheduler);

        ClickHandler consumer = new ClickHandler(5, this.holder);
        MultiTypeCallback consumer2 = new MultiTypeCallback(6, listParent);
        CallbackObserver2 subscriber2 = new CallbackObserver2(consumer, consumer2);
        mainObservable.subscribe(subscriber2);
        MyApplication.getMessageBuffer().add(subscriber2);
    }
}
