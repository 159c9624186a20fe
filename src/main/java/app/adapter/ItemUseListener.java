/*
 * Handles a tap on a row of AttendanceAdapter2's item list by asking the server to use that item.
 * It first checks that there is a free inventory slot and, for code -7, that
 * PlayerState.instance.expireDate has not passed. It then disables the button and sends useItem
 * off the main thread. The response, the chosen slot and the row are handed to
 * ItemUseResultHandler on the main thread.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import app.listeners.SelectorFilter;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.util.MyApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.joda.time.DateTime;
import app.handlers.ErrorCallback;
import app.util.CollectionUtils;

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
        // indexOfFirst returns -1 when nothing matches, and the click then ends with a toast and
        // no request.
        if (emptySlot == -1) {
            toast = Toast.makeText(listParent.getContext(), R.string.not_enough_inventory, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // The row is found from the holder's current adapter position at click time.
        ItemModel item = adapter.items.get(holder.getAdapterPosition());
        if (item.getCode() == -7) {
            DateTimeZone zone = DateTimeZone.UTC;
            if (zone == null) {
                throw new NullPointerException("Zone must not be null");
            }
            DateTime now = new DateTime(zone);
            // nowDate is today's midnight in UTC, and isBefore is strict, so an expireDate of
            // exactly that midnight still passes. Example: at 15:00 UTC, an expireDate of
            // yesterday at 23:00 is refused, while one of today at 00:00 is allowed.
            DateTime nowDate = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, zone);
            DateTime time4Item = PlayerState.instance.expireDate;
            if (time4Item == null || time4Item.isBefore(nowDate)) {
                toast = Toast.makeText(listParent.getContext(), "Can not use.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        }

        // The button is disabled before the request so that repeated taps cannot send a second use
        // for the same row; nothing here enables it again.
        clicked.setEnabled(false);
        Single obs = MyApplication.getApiService().useItem(item.getNo()).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Observing on the main thread lets the result handler update PlayerState and the adapter
        // without switching threads.
        Single mainObservable = new SingleObserveOn(obs, scheduler);

        // emptySlot is the index found above, and the handler writes any newly built item into
        // that slot.
        ItemUseResultHandler consumer = new ItemUseResultHandler(attendanceAdapter, listParent, item, emptySlot, attendanceHolder);
        // Errors go to ErrorCallback(6, listParent) instead of the result handler.
        ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver(consumer, new ErrorCallback(6, listParent));
        mainObservable.subscribe(callbackObserver2);
        // After subscribing, the observer is also added to the application's message buffer.
        MyApplication.getMessageBuffer().add(callbackObserver2);
    }
}
