/*
 * Lists raid parties by name and member count. Parties whose status flag is false and that have
 * fewer than four members get the primary text color and a visible join button. Any other party
 * gets a fixed highlight color and the join button removed. The join button's click listener is
 * created once per holder with this adapter, the holder, the parent and the value 1.
 */
package app.adapter;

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

public final class RaidListAdapter extends RecyclerView.Adapter {
    public List<RaidListModel> raids;

    public static final class RaidListHolder extends RecyclerView.ViewHolder {
        public final Button joinButton;
        public final TextView nameText;
        public final TextView countText;

        public RaidListHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            countText = view.findViewById(R.id.tv_count);
            joinButton = view.findViewById(R.id.btn_join);
        }
    }

    /**
     * The raw ArrayList is stored as given, and its elements are cast to RaidListModel when read.
     */
    public RaidListAdapter(ArrayList list) {
        this.raids = list;
    }

    @Override
    public int getItemCount() {
        return this.raids.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_raid, parent, false);
        final RaidListHolder holder = new RaidListHolder(view);
        holder.joinButton.setOnClickListener(new ListItemClickListener(this, holder, parent, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RaidListHolder holder = (RaidListHolder) viewHolder;
        RaidListModel model = raids.get(position);
        holder.nameText.setText(model.getPartyName());
        // Concatenating with "" makes the count a String, so setText does not take the int as a
        // string resource id.
        holder.countText.setText("" + model.getCount());
        // open parties with fewer than four members can be joined
        if (!model.isStatus() && model.getCount() < 4) {
            // Example: status false with count 3 shows the button; count 4, or status true, hides
            // it.
            holder.nameText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.countText.setTextColor(GameUtils.getPrimaryTextColor());
            holder.joinButton.setVisibility(View.VISIBLE);
            return;
        }
        // Both branches set the colors and the visibility, because holders are reused across
        // parties.
        holder.nameText.setTextColor(-65536);
        holder.countText.setTextColor(-65536);
        // GONE also gives up the button's space in the layout.
        holder.joinButton.setVisibility(View.GONE);
    }
}
