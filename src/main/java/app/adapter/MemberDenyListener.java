/*
 * Sends the deny request for a pending member and handles its answer on the same object. onClick
 * posts the guild name and nickname on the io scheduler, and accept receives the response on the
 * main thread. The progress view is shown in onClick and hidden in accept, and any tap while
 * progressShown is set is ignored.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;

import app.battle2.PlayerState;
import colosseum.callback.ProgressCallback;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Deny button of a pending guild member: the application is taken out of the guild (the request
 * that also removes members) and the member list is reloaded.
 */
public final class MemberDenyListener implements View.OnClickListener, Consumer {
    public final GuildMemberAdapter adapter;
    public final MyGuildActivity activity;
    public final GuildMemberAdapter.GuildMemberViewHolder holder;

    public MemberDenyListener(GuildMemberAdapter adapter, MyGuildActivity activity, GuildMemberAdapter.GuildMemberViewHolder holder) {
        this.adapter = adapter;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Checked before the row is read, so an ignored tap touches nothing.
        if (activity.progressShown) {
            return;
        }
        GuildModel.User user = adapter.users.get(holder.getAdapterPosition());
        // Stays visible until accept runs or the error side takes over.
        activity.setProgressVisible(true);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("guildName", PlayerState.instance.guildName);
        fields.put("nickname", user.getNickname());
        Single request = MyApplication.getApiService().sendGuildRequest(fields).subscribeOn(Schedulers.io());
        Single observed = new SingleObserveOn<>(request, AndroidSchedulers.mainThread());
        // Errors go to ProgressCallback with kind 0 instead of to accept.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(this, new ProgressCallback(0, activity));
        observed.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }

    /** 204 reloads the guild; any other status is shown as its number. */
    @Override
    public final void accept(Object value) {
        Response response = (Response) value;
        // Hidden on every answer, whether it succeeded or not.
        activity.setProgressVisible(false);
        if (response.code() == 204) {
            // A 204 carries no body, so only the status is checked before the guild is reloaded.
            activity.loadGuild();
        } else {
            // For example, a 404 answer shows the toast "404" and leaves the list as it was.
            Toast.makeText(activity, "" + response.code(), Toast.LENGTH_SHORT).show();
        }
    }
}
