/*
 * Consumer for HTTP responses, where type decides what its three untyped fields hold. Type 0
 * appends a page of arena opponents to an Arena1Activity list, marks whether the player may fight
 * them and notifies the adapter of the inserted range. Any other type finishes a guild join. On
 * success it records the guild in PlayerState, sends a push to the guild's token and refreshes the
 * guild list. On a full guild or any other status it toasts and closes the screen.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.widget.Toast;

import com.telvero.colosseum2.Arena1Activity;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ArenaModel;
import com.telvero.colosseum2.model.GuildListModel;

import java.util.Iterator;
import java.util.List;

import app.adapter.ArenaAdapter;
import app.adapter.GuildListAdapter;
import app.base.GameActivity;
import app.battle2.PlayerState;

public final class ResponseDispatcher implements Consumer
{
    public final int type;
    public final Object target;
    public final Object list;
    public final Object adapter;

    /**
     * For type 0, target is an ArenaLoadCallback, list is the shown ArenaModel list and adapter is
     * an ArenaAdapter. For other types, target is a GuildListAdapter, list is the
     * GuildListActivity and adapter is the GuildListModel being joined.
     */
    public ResponseDispatcher(Object target, Object list, Object adapter, int type) {
        this.type = type;
        this.target = target;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value)
    {
        switch (this.type) {
            case 0: {
                Arena1Activity.ArenaLoadCallback listener = (Arena1Activity.ArenaLoadCallback)this.target;
                List arenaList = (List)this.list;
                ArenaAdapter arenaAdapter = (ArenaAdapter)this.adapter;
                Response model = (Response)value;

                // On a failed status the activity finishes without hiding the progress indicator
                // or touching the list.
                if (model.code() != 200)
                {
                    Toast.makeText(listener.activity, "" + model.code(), Toast.LENGTH_SHORT).show();
                    listener.activity.finish();
                }
                else
                {
                    // Without pvpLoading, new entries keep their existing canFight value.
                    if (listener.activity.pvpLoading) {
                        // The player may fight only while the own nickname is in neither the shown nor the new entries
                        boolean canFight = true;
                        Iterator iterator = arenaList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            if (((ArenaModel)iterator.next()).getNickname().equals(PlayerState.instance.nickname)) {
                                canFight = false;
                                break;
                            }
                        }
                        // A match in the shown list breaks the first loop, but this loop still
                        // scans the new page.
                        for (ArenaModel arena : (List<ArenaModel>) model.body())
                        {
                            if (arena.getNickname().equals(PlayerState.instance.nickname))
                            {
                                canFight = false;
                                break;
                            }
                        }
                        // Only the new page gets the flag. For example, if page 2 holds the
                        // player's own name, pages 2 and 3 get canFight false while page 1 keeps
                        // true.
                        for (ArenaModel arena : (List<ArenaModel>) model.body()) {
                            arena.setCanFight(canFight);
                        }
                    }
                    // New entries are appended one at a time in response order, after the flags
                    // are set.
                    for (int i = 0; i < ((List)model.body()).size(); i++) {
                        arenaList.add((ArenaModel)((List)model.body()).get(i));
                    }
                    if (((List)model.body()).size() > 0)
                    {
                        // This runs after the append, so the start index is the new size minus
                        // the page size. Example: 10 shown plus 5 new gives notifyItemRangeInserted(10, 5).
                        // It is skipped for an empty page.
                        arenaAdapter.notifyItemRangeInserted(arenaList.size() - ((List)model.body()).size(), ((List)model.body()).size());
                    }
                    // The progress indicator is hidden even when the page was empty.
                    listener.activity.setProgressVisible(false);
                }
                break;
            }
            default: {
                GuildListAdapter guildAdapter = (GuildListAdapter)this.target;
                GuildListActivity listActivity = (GuildListActivity)this.list;
                GuildListModel model = (GuildListModel)this.adapter;
                Response response = (Response)value;
                // Only 204 counts as a successful join, and the response body is not read.
                if (response.code() == 204)
                {
                    listActivity.setProgressVisible(false);
                    PlayerState.instance.guildName = model.getName();
                    PlayerState.instance.guildMotto = "100";
                    // The notification goes to the token stored on the joined guild's model, with
                    // title and text taken from the current GameActivity instance.
                    GameActivity.sendPushNotification("com.telvero.colosseum2.guild", GameActivity.instance.getString(R.string.guild), GameActivity.instance.getString(R.string.received_guild_join), model.getToken());
                    guildAdapter.notifyDataSetChanged();
                }
                else if (response.code() == 409)
                {
                    // As with every other non-204 status, the list screen is closed after the
                    // toast.
                    Toast.makeText(listActivity, R.string.guild_full, Toast.LENGTH_SHORT).show();
                    listActivity.finish();
                }
                else
                {
                    Toast.makeText(listActivity, "" + response.code(), Toast.LENGTH_SHORT).show();
                    listActivity.finish();
                }
                break;
            }
        }
    }
}
