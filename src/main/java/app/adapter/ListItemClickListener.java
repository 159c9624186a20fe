/*
 * One click handler serving two lists, selected by type. Type 0 joins a guild from a guild row;
 * any other value opens the raid screen from a raid row. The meaning of target and extra depends
 * on type. For 0 they must be a GuildListActivity and a guild view holder; otherwise a raid holder
 * and a parent ViewGroup. A mismatched pairing fails with a ClassCastException at click time.
 */
package app.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import app.adapters.ActionHandler;
import app.listeners.ResponseDispatcher;
import org.joda.time.DateTime;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.MyApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.HashMap;

public final class ListItemClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick. Only 0 is special; every other value takes the raid path.
   */
  public final int type;
  public final RecyclerView.Adapter adapter;
  public final Object target;
  public final Object extra;

  public ListItemClickListener(RecyclerView.Adapter adapter, Object target, Object extra, int type) {
    this.type    = type;
    this.adapter = adapter;
    this.target  = target;
    this.extra   = extra;
  }

  @Override
  public void onClick(View view) {
    switch (type) {
      case 0: {
        GuildListAdapter guildAdapter = (GuildListAdapter) adapter;
        GuildListActivity activity = (GuildListActivity) target;
        RecyclerView.ViewHolder holder = (GuildListAdapter.GuildViewHolder) extra;
        if (!activity.progressShown) {
          GuildListModel model = guildAdapter.guilds.get(holder.getAdapterPosition());
          activity.setProgressVisible(true);
          // The request body carries the chosen guild's name and this player's nickname.
          HashMap<String, String> map = new HashMap<>();
          map.put("guildName", model.getName());
          map.put("nickname", PlayerState.instance.nickname);
          // The network call runs on the IO scheduler, and its result is delivered on the main
          // thread to the success or error consumer.
          Single request = MyApplication.getApiService().joinGuild(map).subscribeOn(Schedulers.io());
          Scheduler scheduler = AndroidSchedulers.mainThread();
          Single source = new SingleObserveOn<>(request, scheduler);
          ResponseDispatcher onSuccess = new ResponseDispatcher(guildAdapter, activity, model, 1);
          ActionHandler onError = new ActionHandler(6, activity);
          ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
          source.subscribe(observer);
          MyApplication.getMessageBuffer().add(observer);
        }
        return;
      }
      default: {
        RaidListAdapter raidAdapter = (RaidListAdapter) adapter;
        RecyclerView.ViewHolder holder = (RaidListAdapter.RaidListHolder) target;
        View parent = (ViewGroup) extra;
        DateTime cal = new DateTime(PlayerState.instance.lastSync);
        // Year, month and day are read from the last sync time in the default zone, then rebuilt
        // as midnight UTC of that day. For example, a sync at 15:40 becomes 00:00 of the same
        // date.
        DateTime now = new DateTime(cal.getYear(), cal.getMonthOfYear(), cal.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
        DateTime start = PlayerState.instance.endDate;
        // Entry is refused when endDate is on or after that midnight. A null endDate always lets
        // the player through.
        if (start != null && !start.isBefore(now)) {
          Toast.makeText(parent.getContext(), R.string.can_not_more, Toast.LENGTH_SHORT).show();
        } else {
          RaidListModel model = raidAdapter.raids.get(holder.getAdapterPosition());
          parent.getContext()
                  .startActivity(new Intent(parent.getContext(), RaidActivity.class)
                  .putExtra("partyName", model.getPartyName().trim()));
        }
        return;
      }
    }
  }
}
