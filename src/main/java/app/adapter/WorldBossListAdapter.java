/*
 * Lists world boss parties with name, member count and a join button; the button's listener is
 * created once per holder. Row state follows a fixed priority. A disconnected party is always
 * joinable. Next, a closed status or a count of 20 or more shows red text and hides the button.
 * Otherwise the row uses normal colors with a visible button.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameUtils;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.RaidListModel;

import java.util.ArrayList;
import java.util.List;

public final class WorldBossListAdapter extends RecyclerView.Adapter<WorldBossListAdapter.RaidViewHolder> {
    /**
     * Shared with the join listener, which reads the clicked party by holder position.
     */
    public List<RaidListModel> raids;

    public WorldBossListAdapter(ArrayList raids) {
        this.raids = raids;
    }

    @Override
    public int getItemCount() {
        return raids.size();
    }

    @NonNull
    @Override
    public RaidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_raid, parent, false);

        RaidViewHolder holder = new RaidViewHolder(view);
        holder.joinButton.setOnClickListener(new RaidJoinClickListener(this, holder, parent));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RaidViewHolder holder, int position) {
        RaidListModel model = raids.get(position);

        holder.nameText     .setText		(model.getPartyName());
        // Appending an empty string turns the int count into text. Passing the int alone would be
        // treated as a string resource id.
        holder.countText    .setText		(model.getCount() + "");

        // Disconnected takes priority even over a full or closed party. The join listener likewise
        // skips its date check for these rows.
        if(model.disconnected) {
            holder.nameText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.countText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.joinButton.setVisibility(View.VISIBLE);
        }
        else if(model.isStatus() || model.getCount() >= 20) {
            holder.nameText.setTextColor(Color.RED);
            holder.countText.setTextColor(Color.RED);
            holder.joinButton.setVisibility(View.GONE);
        }
        else {
            holder.nameText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.countText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.joinButton.setVisibility(View.VISIBLE);
        }
    }

    public static final class RaidViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView countText;
        public final Button joinButton;


        public RaidViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            joinButton = itemView.findViewById(R.id.btn_join);
        }
    }
}
