package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.base.GameActivity;
import observers.SingleCallbackObserver;
import rx.Scheduler;
import rx.Single;
import scheduling.Schedulers;
import single.SingleObserveOn;
import single.SingleSubscribeOn;
import threads.IoSchedulers;

import com.telvero.colosseum2.model.CharacterListModel;
import com.telvero.colosseum2.util.MyApplication;

public final class CharacterClickListener implements View.OnClickListener {
    public final CharacterListAdapter adapter;
    public final CharacterListAdapter.CharacterViewHolder holder;
    public final ViewGroup parent;

    public CharacterClickListener(ViewGroup parent, CharacterListAdapter.CharacterViewHolder holder, CharacterListAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // The activity's busy flag blocks further loads until this request finishes.
        GameActivity activity = GameActivity.instance;
        if (!activity.busy) {
            activity.setBusy(true);
            CharacterListModel model = adapter.characters.get(holder.c());
            // Spaces around the nickname are trimmed before the request is sent; the request runs
            // on the IO scheduler and its result is delivered on the scheduler from
            // Schedulers.get().
            SingleSubscribeOn request = MyApplication.getApiService().loadCharacter(adapter.userId, model.getNickname().trim()).subscribeOn(IoSchedulers.IO);
            Scheduler scheduler = Schedulers.get();
            Single single = new SingleObserveOn<>(request, scheduler);
            CharacterLoadedConsumer onSuccess = new CharacterLoadedConsumer(activity, parent);
            CharacterErrorConsumer onError = new CharacterErrorConsumer(activity, parent);
            SingleCallbackObserver observer = new SingleCallbackObserver<>(onSuccess, onError);
            single.subscribe(observer);
            // The observer is registered with the shared message buffer, replacing any earlier
            // listener.
            MyApplication.getMessageBuffer().setListener(observer);
        }
    }
}
