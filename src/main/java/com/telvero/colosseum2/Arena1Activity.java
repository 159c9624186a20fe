/*
 * Lists arena opponents for the player and pages more in as the list is scrolled to either end.
 * Every request follows one pattern: an API call is subscribed on the IO scheduler, its result is
 * moved to the main thread, and a consumer pair handles success and failure, after which the
 * observer is added to the application's message buffer. onResume loads the list for the player's
 * nickname each time the screen is shown. The scroll listener set up in onCreate extends the list
 * above the first entry or below the last one, keyed by that entry's nickname.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArenaAdapter;
import app.adapters.ActionHandler;
import app.adapters.TaskCallback;
import app.base.GameActivity;
import app.base.ItemSpacingDecoration;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.listeners.ActionDispatcher2;
import app.listeners.ActivityCallbacks;
import app.listeners.ArenaListConsumer;
import app.listeners.MultiActionCallback2;
import app.listeners.MultiActionClickListener3;
import app.listeners.ResponseDispatcher;


import com.telvero.colosseum2.model.ArenaModel;
import com.telvero.colosseum2.util.MyApplication;





import java.util.List;

public class Arena1Activity extends GameActivity {

    public static final int PVP_DEFAULT = 0;
    public RecyclerView pvpList;
    public boolean pvpLoading;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena1);
        // Without a loaded player there is no nickname to build the requests from, so the task is
        // cleared and the splash screen started; return skips the rest of setup.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.arena);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener3(0, this));
        toolbar.setOnMenuItemClickListener(new ActionDispatcher2(0, this));

        setProgressVisible(true);

        pvpList = findViewById(R.id.pvp_rv);
        pvpList.addItemDecoration(new ItemSpacingDecoration());
        // Reaching the top loads the entries before the first one, reaching the bottom loads those after the last one
        pvpList.addOnScrollListener(new ArenaLoadCallback() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // canScrollVertically(-1) is false at the top edge and canScrollVertically(1) at
                // the bottom. When the whole list fits on screen both are false, and only the top
                // branch runs because of the else-if. Both branches are skipped while
                // progressShown is set.
                if (!recyclerView.canScrollVertically(-1) && !progressShown) {
                    setProgressVisible(true);

                    final ArenaAdapter adapter = (ArenaAdapter) recyclerView.getAdapter();
                    final List<ArenaModel> models = adapter.models;
                    // Needs at least one loaded entry; the first entry's nickname anchors the
                    // request for the rows above it.
                    final ArenaModel firstModel = models.get(0);
                    final Single request = MyApplication.getApiService().getArenaAbove(firstModel.getNickname())
                            .subscribeOn(Schedulers.io());
                    final Scheduler mainThread = AndroidSchedulers.mainThread();
                    // subscribeOn keeps the network call off the main thread, while observe-on
                    // brings the result back to it, so the consumers can change the adapter.
                    final Single observable = new SingleObserveOn<>(request, mainThread);
                    // The consumers receive the listener itself as this, together with the
                    // adapter's model list and the adapter.
                    final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                            new ArenaListConsumer(this, models, adapter),
                            new TaskCallback(3, this)
                    );
                    observable.subscribe(observer);
                    MyApplication.getMessageBuffer().add(observer);
                } else if (!recyclerView.canScrollVertically(1) && !progressShown) {
                    setProgressVisible(true);

                    final ArenaAdapter adapter = (ArenaAdapter) recyclerView.getAdapter();
                    final List<ArenaModel> models = adapter.models;
                    // models.size() - 1 is the last index; with 20 loaded rows the request is
                    // keyed on the nickname at index 19.
                    final ArenaModel lastModel = models.get(models.size() - 1);
                    final Single request = MyApplication.getApiService().getArenaBelow(lastModel.getNickname())
                            .subscribeOn(Schedulers.io());
                    final Scheduler mainThread = AndroidSchedulers.mainThread();
                    final Single observable = new SingleObserveOn<>(request, mainThread);
                    final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                            new ResponseDispatcher(this, models, adapter, 0),
                            new ActionHandler(2, this)
                    );
                    observable.subscribe(observer);
                    MyApplication.getMessageBuffer().add(observer);
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs on the first show and on every return to the screen, so the music call and
        // the list fetch repeat each time.
        SoundManager.instance.playMusic("bgpvp.ogg");
        setProgressVisible(true);

        final Single request = MyApplication.getApiService().getArenaList(PlayerState.instance.nickname)
                .subscribeOn(Schedulers.io());
        final Scheduler mainThread = AndroidSchedulers.mainThread();
        final Single observable = new SingleObserveOn<>(request, mainThread);
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ActivityCallbacks(0, this),
                new MultiActionCallback2(0, this)
        );
        observable.subscribe(observer);
        MyApplication.getMessageBuffer().add(observer);
    }


    /**
     * Pages the arena list as it scrolls; the callbacks of its requests reach this screen through
     * activity.
     */
    public class ArenaLoadCallback extends RecyclerView.OnScrollListener {
        public final Arena1Activity activity = Arena1Activity.this;
    }
}
