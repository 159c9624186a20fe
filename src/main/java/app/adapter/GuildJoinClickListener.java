package app.adapter;

import android.view.View;

import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;
import app.guild.GuildJoinAction;
import app.adapters.ErrorHandler;
import app.adapters.ListCallback;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Handler that leaves the current guild and then, through the chained steps, joins the selected
 * one.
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
    // Clicks are ignored while a request is running, so one can never be started twice.
    if (!activity.isLoading) {
      GuildListModel model = adapter.guilds.get(holder.c());
      activity.setProgressVisible(true);
      // The leave request uses the player's current guild name; later steps run in the order
      // chained here.
      s9.f_2 request = MyApplication.getApi().leaveGuild(PlayerState.instance.guildName).e(aa.a_2.b);
      h9.m_2 scheduler = g9.b_2.a();
      s9.e_2 observed = new s9.e_2<>(request, scheduler);
      ErrorHandler activityStep = new ErrorHandler(activity);
      s9.b_2 withActivity = new s9.b_2<>(observed, activityStep);
      h9.m_2 scheduler2 = g9.b_2.a();
      s9.e_2 observed2 = new s9.e_2<>(withActivity, scheduler2);
      ListCallback modelStep = new ListCallback(5, model);
      s9.b_2 withModel = new s9.b_2<>(observed2, modelStep);
      h9.m_2 scheduler3 = g9.b_2.a();
      h9.n_2 source = new s9.e_2<>(withModel, scheduler3);
      GuildJoinAction onSuccess = new GuildJoinAction(activity, model);
      CallbackDispatcher onError = new CallbackDispatcher(11, activity);
      o9.d_2 observer = new o9.d_2<>(onSuccess, onError);
      source.a(observer);
      // The observer is registered with the app disposables so it can be disposed with them.
      MyApplication.getDisposables().a(observer);
    }
  }
}
