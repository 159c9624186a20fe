package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;

import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.GuildListModel;

import java.util.List;

/**
 * Rows of the guild list: name, member count and minimum level, and a button: join for a player
 * without a guild, fight for a player in one.
 */
public final class GuildListAdapter extends RecyclerView.Adapter<GuildListAdapter.GuildViewHolder> {
    public final List<GuildListModel> guilds;

    public GuildListAdapter(List<GuildListModel> guilds) {
        this.guilds = guilds;
    }

    @NonNull
    @Override
    public GuildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the raid row layout. Its tv_count view carries the members and level text.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_raid, parent, false);
        return new GuildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuildViewHolder holder, int position) {
        GuildListModel model = guilds.get(position);
        holder.nameText.setText(model.getName());
        // For 12 members and level 30 the text reads "Members : 12  Level : 30".
        holder.infoText.setText("Members : " + model.getMembers() + "  Level : " + model.getMinLevel());
        // The row's context must be a GuildListActivity, or the cast throws.
        GuildListActivity activity = (GuildListActivity) holder.itemView.getContext();
        // Chosen at bind time, so a row rebound after joining a guild offers the fight. A player in a
        // guild gets the button only on the guilds that can be fought (not on the own guild).
        boolean guildless = TextUtils.isEmpty(PlayerState.instance.guildName);
        // INVISIBLE keeps the button's space, so rows without a button keep the same layout.
        holder.joinButton.setVisibility(guildless || model.isCanFight() ? View.VISIBLE : View.INVISIBLE);
        if (guildless) {
            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // guild's action.
            holder.joinButton.setOnClickListener(new ListItemClickListener(this, activity, holder, 0));
        } else {
            holder.joinButton.setOnClickListener(new GuildJoinClickListener(this, activity, holder));
        }
    }

    @Override
    public int getItemCount() {
        return guilds.size();
    }

    public static final class GuildViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView infoText;
        public final Button joinButton;

        public GuildViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_count);
            joinButton = itemView.findViewById(R.id.btn_join);
        }
    }
}
