/*
 * Shows a list of arena opponents, one row per ArenaModel, with nickname, level and a fight
 * button. Rows are bound from the models list in place, so changes to that list show only after
 * the adapter is notified. The fight button appears only for models that can fight, and the row
 * whose nickname equals the current player's is drawn red with no button.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ArenaModel;

import java.util.List;

public final class ArenaAdapter extends RecyclerView.Adapter {
    public final List<ArenaModel> models;

    public ArenaAdapter(List<ArenaModel> models){
        this.models = models;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        // inflates the item layout into the list
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arena, parent, false);

        final ArenaViewHolder holder = new ArenaViewHolder(v);
        // The click listener is attached once per holder here, not in onBindViewHolder, so one
        // listener serves every row the holder is later recycled into.
        holder.fightButton.setOnClickListener(new AdapterClickListener(0, parent, this, holder));

        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        ArenaViewHolder vh = (ArenaViewHolder) holder;

        ArenaModel model = models.get(position);
        vh.nameView.setText(model.getNickname());
        // Example: level 12 shows as "Lv : 12".
        vh.levelView.setText("Lv : " + model.getLevel() + "");

        // Colors are reset to white on every bind because holders are reused; without this, a
        // holder recycled from the player's red row would stay red.
        vh.nameView.setTextColor(Color.WHITE);
        vh.levelView.setTextColor(Color.WHITE);
        if(model.isCanFight() == true){
            vh.fightButton.setVisibility(View.VISIBLE);
        }else{
            vh.fightButton.setVisibility(View.GONE);
        }

        // This check runs after the canFight test and overrides it, so the player's own row never
        // shows the button even when canFight is true.
        if (model.getNickname().equals(PlayerState.instance.nickname)){ // 호출자 빨간색 글씨 표시
            vh.fightButton.setVisibility(View.GONE);
            vh.nameView.setTextColor(Color.RED);
            vh.levelView.setTextColor(Color.RED);
        }

    }

    @Override
    public final int getItemCount(){
        return models.size();
    }

    public static final class ArenaViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView levelView;
        public final ImageButton fightButton;

        public ArenaViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.tv_level);
            fightButton = itemView.findViewById(R.id.btn_fight);
        }
    }
}
