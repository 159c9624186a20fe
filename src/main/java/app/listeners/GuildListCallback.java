/*
 * Fills the guild list screen from a server response. On HTTP 200 it hides the progress indicator,
 * marks each guild other than the player's as fightable, enables fighting and installs a
 * GuildListAdapter over the body. Any other status, or a request error, shows a toast and goes
 * back.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.util.MyApplication;

import java.net.HttpURLConnection;
import java.util.List;

import app.adapter.GuildListAdapter;
import app.battle2.PlayerState;

public final class GuildListCallback implements SingleObserver {
    public final GuildListActivity activity;

    @Override
    public final void onSubscribe(Disposable d) {
        MyApplication.getMessageBuffer().add(d);
    }

    public GuildListCallback(GuildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object resp) {
        Response response = (Response) resp;

        if (response.code() != HttpURLConnection.HTTP_OK) {
            Toast.makeText(activity, "" + response.code(), 0).show();
            activity.onBackPressed();
        } else {
            activity.setProgressVisible(false);
            // The body is cast unchecked to a list of GuildListModel, and the flags are set before
            // the adapter is built from the body.
            for (GuildListModel model : (List<GuildListModel>) response.body()) {
                // With no guild, guildName is null and equals returns false for every model, so
                // all guilds become fightable; a model whose name is null would throw
                // NullPointerException here.
                if (!model.getName().equals(PlayerState.instance.guildName)) model.setCanFight(true);
            }

            activity.fightAllowed = true;
            activity.recyclerView.setAdapter(new GuildListAdapter((List<GuildListModel>) response.body()));
        }
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage(), 0).show();
        activity.onBackPressed();
    }
}
