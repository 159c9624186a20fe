package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.GuildListCallback;
import app.listeners.MultiClickListener;

import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.util.MyApplication;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * The list of guilds. A player with a guild gets the list through GuildListCallback, which marks
 * every other guild as one to fight; a player without one gets it through GuildListObserver, to
 * join one.
 */
public class GuildListActivity extends GameActivity {

    public RecyclerView recyclerView;
    public boolean fightAllowed;

    /** Hands this screen to the list request's observer. */
    public final class Owner {
        /**
         * As an inner instance it holds this screen, and the observer reaches it through outer.
         */
        public final GuildListActivity outer = GuildListActivity.this;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_list);
        // Without player state, as after a process restart, the app restarts from the splash
        // screen rather than reading null.
        if (PlayerState.instance == null) {
            // Clears this task's screens so that Back cannot return into them.
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.guild_list);
        toolbar.setNavigationOnClickListener(new MultiClickListener(1, this));
        recyclerView = findViewById(R.id.rv);

        setProgressVisible(true);
        // The request runs on the io scheduler, and its result is delivered on the main thread.
        Single<Response<List<GuildListModel>>> request = MyApplication.getApiService().getGuildList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null or empty guildName both mean the player has no guild.
        if (TextUtils.isEmpty(PlayerState.instance.guildName)) {
            request.subscribe(new GuildListObserver(new Owner()));
        } else {
            request.subscribe(new GuildListCallback(this));
        }
    }
}
