/*
 * Shows tower war participants as bordered rows with guild, nickname, an HP bar and the latest
 * damage figure. Members of the player's own guild get blue text and a blue border; others get the
 * row's default text color and a plain border. Each row layout gets a click listener bound to this
 * adapter and its holder. Binding sets visibility and colors in both directions, so recycled rows
 * do not keep another user's styling.
 */
package app.adapter;

import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class TowerWarAdapter extends RecyclerView.Adapter<TowerWarAdapter.TowerWarViewHolder> {

    /**
     * The constructor stores the raw list as given, so every element must be a TowerWarUserModel.
     */
    public List<TowerWarUserModel> users;

    public TowerWarAdapter(ArrayList users) {
        new Random();
        this.users   = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public TowerWarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statue_war_user, parent, false);

        TowerWarViewHolder holder = new TowerWarViewHolder(view);
        // The listener receives the holder so it can find the tapped row at click time.
        holder.layout.setOnClickListener(new BanClickListener(this, holder));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TowerWarViewHolder holder, int position) {
        TowerWarUserModel user = users.get(position);

        String myGuildName = PlayerState.instance.guildName;

        // A null or empty own guild becomes "", so the comparison below never compares against
        // null. Users whose guild name is "" then count as the player's own guild.
        if(TextUtils.isEmpty(myGuildName)) {
            myGuildName = "";
        }

        if(user.getGuildName().equals(myGuildName)) {
            holder.guildNameText.setTextColor(Color.BLUE);
            holder.nameText.setTextColor(Color.BLUE);
            holder.layout.setBackground(AppCompatResources.getDrawable(holder.itemView.getContext(), R.drawable.border_blue));
        }
        else {
            holder.guildNameText.setTextColor(holder.defaultTextColor);
            holder.nameText.setTextColor(holder.defaultTextColor);
            holder.layout.setBackground(AppCompatResources.getDrawable(holder.itemView.getContext(), R.drawable.border));
        }

        holder.guildNameText.setText(user.getGuildName());
        holder.nameText.setText(user.getNickname());

        // HP below 1 hides the bar. Otherwise the max is set before the progress, so the new value
        // is not clamped against the previous row's max.
        if(user.getHpNow() < 1){
            holder.hpBar.setVisibility(ProgressBar.GONE);
        }
        else {
            holder.hpBar.setVisibility(ProgressBar.VISIBLE);
            holder.hpBar.setMax(user.getHpMax());
            holder.hpBar.setProgress(user.getHpNow());
        }

        // Damage 0 hides the label, -1 shows "miss", and any other value shows the number; for
        // example, 250 shows "250".
        if (user.getDamage() == 0) {
            holder.damageText.setVisibility(ProgressBar.GONE);
        } else {
            holder.damageText.setVisibility(ProgressBar.VISIBLE);
            holder.damageText.setText(user.getDamage() == -1 ? "miss" : "" + user.getDamage());

            // A critical hit turns red only when damage is positive, so a miss flagged critical
            // keeps the default color.
            if (user.isCri() && user.getDamage() > 0) {
                holder.damageText.setTextColor(Color.RED);
            }
            else {
                holder.damageText.setTextColor(holder.defaultTextColor);
            }
        }
    }

    public static final class TowerWarViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final TextView guildNameText;
        public final TextView nameText;
        public final ProgressBar hpBar;
        public final TextView damageText;
        /**
         * Captured from the damage view's initial color, so bind can restore it after rows were
         * painted blue or red.
         */
        public final int defaultTextColor;

        public TowerWarViewHolder(View itemView) {
            super(itemView);

            this.layout         = itemView.findViewById(R.id.ll);
            this.guildNameText  = itemView.findViewById(R.id.tv_guildName);
            this.nameText       = itemView.findViewById(R.id.tv_name);
            this.hpBar          = itemView.findViewById(R.id.pb_hp);
            this.damageText     = itemView.findViewById(R.id.tv_damage);
            this.defaultTextColor = damageText.getCurrentTextColor();
        }
    }
}
