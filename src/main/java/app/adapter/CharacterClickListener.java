/*
 * Loads the character a user taps in the character list. A tap is ignored while GameActivity
 * reports its progress indicator as shown. Otherwise the indicator is shown and the character is
 * requested by the adapter's label and the trimmed nickname. The request runs on the IO scheduler,
 * and its result is delivered on the main thread to a success handler or an error consumer.
 */
package app.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.view.View;
import android.view.ViewGroup;

import app.base.GameActivity;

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
        GameActivity activity = GameActivity.instance;
        // Repeated taps are ignored while the progress indicator is up.
        if (!activity.progressShown) {
            activity.setProgressVisible(true);
            // The position is resolved at tap time because one listener serves every position this
            // holder is bound to.
            CharacterListModel model = adapter.characters.get(holder.getAdapterPosition());
            // trim() drops surrounding whitespace from the stored nickname before it is sent.
            Single request = MyApplication.getApiService().loadCharacter(adapter.label, model.getNickname().trim()).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // Same as calling observeOn(mainThread) on the request, so the handlers run on the UI
            // thread.
            Single single = new SingleObserveOn<>(request, scheduler);
            LoginResponseHandler onSuccess = new LoginResponseHandler(activity, parent);
            ErrorConsumer onError = new ErrorConsumer(activity, parent);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            MyApplication.getMessageBuffer().add(observer);
        }
    }
}
