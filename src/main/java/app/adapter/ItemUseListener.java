package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import app.listeners.SelectorFilter;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.util.MyApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import dates.TimeRestriction;
import helpers.ErrorCallback;
import observers.CallbackObserver2;
import operators.ObservableMap;
import operators.Single;
import reactive.Observable;
import reactive.Scheduler;
import schedulers.IoScheduler;
import sequences.CollectionUtils;
import ui.Schedulers;

public final class ItemUseListener implements View.OnClickListener {
    public final ViewGroup parent;
    public final AttendanceAdapter2.AttendanceHolder holder;
    public final AttendanceAdapter2 adapter;

    public ItemUseListener(AttendanceAdapter2 adapter, RecyclerView recyclerView, AttendanceAdapter2.AttendanceHolder attendanceHolder) {
        this.adapter = adapter;
        this.parent = recyclerView;
        this.holder = attendanceHolder;
    }

    @Override
    public final void onClick(View v) {
        Toast toast;
        View clicked = v;
        AttendanceAdapter2 attendanceAdapter = adapter;
        ViewGroup listParent = parent;
        AttendanceAdapter2.AttendanceHolder attendanceHolder = holder;
        // a free inventory slot is needed to receive the item
        int emptySlot = CollectionUtils.indexOfFirst(PlayerState.instance.items, new SelectorFilter(2));
        if (emptySlot == -1) {
            toast = Toast.makeText(listParent.getContext(), R.string.not_enough_inventory, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        ItemModel item = adapter.items.get(holder.c());
        if (item.getCode() == -7) {
            DateTimeZone zone = DateTimeZone.v;
            if (zone == null) {
                throw new NullPointerException("Zone must not be null");
            }
            DateTime now = new DateTime(zone);
            DateTime nowDate = new DateTime(now.getChronology().L().c(now.q()), now.i(), now.h(), zone);
            TimeRestriction time4Item = PlayerState.instance.expireDate;
            if (time4Item == null || time4Item.isBefore(nowDate)) {
                toast = Toast.makeText(listParent.getContext(), "Can not use.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        }

        clicked.setEnabled(false);
        Single obs = MyApplication.getApiService().useItem(item.getNo()).subscribeOn(IoScheduler.instance);
        Scheduler scheduler = Schedulers.mainThread();
        Observable mainObservable = new ObservableMap(obs, scheduler);

        ItemUseResultHandler consumer = new ItemUseResultHandler(attendanceAdapter, listParent, item, emptySlot, attendanceHolder);
        CallbackObserver2 callbackObserver2 = new CallbackObserver2(consumer, new ErrorCallback(6, listParent));
        mainObservable.subscribe(callbackObserver2);
        MyApplication.getMessageBuffer().add(callbackObserver2);
    }
}
