/*
 * Runs when OK is pressed in the delete-character dialog. Only if the typed text is exactly
 * "delete" does it show progress and request deletion of the character at the holder's current
 * position. The request is subscribed on the IO scheduler and its result is delivered on the
 * Android main thread. Success goes to RemoveCharacterHandler and failure to ErrorConsumer, and
 * the observer is added to the application's message buffer.
 */
package app.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.base.GameActivity;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvero.colosseum2.model.CharacterListModel;
import com.telvero.colosseum2.util.MyApplication;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final CharacterListAdapter adapter;
    public final EditText input;
    public final GameActivity activity;
    public final CharacterListAdapter.CharacterViewHolder holder;
    public final ViewGroup parent;

    public DeleteConfirmListener(CharacterListAdapter characterListAdapter, EditText editText, GameActivity gameActivity, CharacterListAdapter.CharacterViewHolder characterViewHolder, ViewGroup recyclerView) {
        this.adapter = characterListAdapter;
        this.input = editText;
        this.activity = gameActivity;
        this.holder = characterViewHolder;
        this.parent = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CharacterListAdapter adapter = this.adapter;
        EditText local = this.input;
        GameActivity activity = this.activity;
        CharacterListAdapter.CharacterViewHolder holder = this.holder;
        ViewGroup parent = this.parent;

        // The match is exact and case-sensitive, so "Delete" or " delete" sends nothing and the
        // dialog just closes.
        if (local.getText().toString().equals("delete")) {
            activity.setProgressVisible(true);
            // The model is looked up by position when OK is pressed and passed to the success
            // handler together with the holder and list view.
            CharacterListModel characterListModel = adapter.characters.get(holder.getAdapterPosition());
            // The request runs on the scheduler given to e(), and its result goes through the g9
            // scheduler before RemoveCharacterHandler or ErrorConsumer receive it.
            Single request = MyApplication.getApiService().deleteCharacter(adapter.label, characterListModel.getNickname())
                    .subscribeOn(Schedulers.io());
            // SingleObserveOn moves delivery of the result or error to the main thread, where the
            // handlers may touch views.
            Single single = new SingleObserveOn<>(request, AndroidSchedulers.mainThread());
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new RemoveCharacterHandler(adapter, activity, characterListModel, holder, parent), new ErrorConsumer(activity, parent));
            single.subscribe(observer);
            // The observer is also a Disposable, so the buffer keeps a handle on the running
            // request after this listener returns.
            MyApplication.getMessageBuffer().add(observer);
        }
    }
}
