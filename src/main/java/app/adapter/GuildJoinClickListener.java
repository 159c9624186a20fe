/*
 * Click handler on a guild row that runs a chain of three asynchronous steps. It hands the last
 * result to a success consumer, and a single error consumer receives a failure from any step. The
 * chain is assembled directly from RxJava operator classes. The first request subscribes on the IO
 * scheduler, and each later flatMap step is preceded by a hop to the main thread. The activity's
 * progress flag prevents a second chain from starting while one is running.
 */
package app.adapter;

import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.view.View;

import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;
import app.core.GuildJoinAction;
import app.adapters.ErrorHandler;
import app.adapters.ListCallback;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Handler that asks whether the player's guild may still fight, then loads both guilds and opens
 * the guild PvP screen against the selected one.
 */
public final class GuildJoinClickListener implements View.OnClickListener {
  public final GuildListAdapter      adapter;
  public final GuildListActivity activity;
  public final GuildListAdapter.GuildViewHolder      holder;

  public GuildJoinClickListener(GuildListAdapter adapter, GuildListActivity activity, GuildListAdapter.GuildViewHolder holder) {
    this.adapter  = adapter;
    this.activity = activity;
    this.holder   = holder;
  }

  @Override
  public void onClick(View view) {
    // Taps are ignored while progress is shown. The flag is set just below, before the request is
    // built.
    if (!activity.progressShown) {
      // The row's model is read from the holder's current adapter position at click time.
      GuildListModel model = adapter.guilds.get(holder.getAdapterPosition());
      activity.setProgressVisible(true);
      // The first request answers with a flag for the player's guild (false: no fight left); later
      // steps run in the order chained here.
      Single request = MyApplication.getApiService().checkGuildFight(PlayerState.instance.guildName).subscribeOn(Schedulers.io());
      Scheduler scheduler = AndroidSchedulers.mainThread();
      SingleObserveOn observed = new SingleObserveOn<>(request, scheduler);
      ListCallback activityStep = new ListCallback(activity);
      SingleFlatMap withActivity = new SingleFlatMap<>(observed, activityStep);
      Scheduler scheduler2 = AndroidSchedulers.mainThread();
      SingleObserveOn observed2 = new SingleObserveOn<>(withActivity, scheduler2);
      // The guild model picked above is handed to the second flatMap step, so that step works on
      // the tapped guild.
      ErrorHandler modelStep = new ErrorHandler(5, model);
      SingleFlatMap withModel = new SingleFlatMap<>(observed2, modelStep);
      Scheduler scheduler3 = AndroidSchedulers.mainThread();
      Single source = new SingleObserveOn<>(withModel, scheduler3);
      GuildJoinAction onSuccess = new GuildJoinAction(activity, model);
      CallbackDispatcher onError = new CallbackDispatcher(11, activity);
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
      source.subscribe(observer);
      // After subscribing, the observer is also added to the application's message buffer, so it
      // is held there beyond this click.
      MyApplication.getMessageBuffer().add(observer);
    }
  }
}
