/*
 * Shows one row per user model, with guild name, nickname, HP bar and damage label. Rows whose
 * guild matches the local player's guild get blue text and a blue border; all other rows get the
 * text colour saved from the row and a plain border. BanItemClickListener reads a row's model back
 * from models by adapter position, so models is shared by binding and click handling.
 */
package app.adapter;

import androidx.appcompat.content.res.AppCompatResources;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import app.battle2.PlayerState;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BanListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list reference, so changes made through that list show
     * up after the adapter is notified.
     */
    public List<TowerWarUserModel> models;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BanItemHolder banItemHolder = (BanItemHolder) holder;
        TowerWarUserModel towerWarUserModel = this.models.get(i);
        // A null or empty player guild is normalised to the empty string, so the comparison below
        // always gets a non-null argument.
        String guildName = TextUtils.isEmpty(PlayerState.instance.guildName) ? "" : PlayerState.instance.guildName;
        if (towerWarUserModel.getGuildName().equals(guildName)) {
            banItemHolder.guildNameView.setTextColor(Color.BLUE);
            banItemHolder.nicknameView.setTextColor(Color.BLUE);
            banItemHolder.itemLayout.setBackground(AppCompatResources.getDrawable(banItemHolder.itemView.getContext(), R.drawable.border_blue));
        } else {
            // Both branches set every colour and the background because holders are recycled: a
            // row first bound as a guild member would otherwise keep blue text when reused.
            banItemHolder.guildNameView.setTextColor(banItemHolder.defaultTextColor);
            banItemHolder.nicknameView.setTextColor(banItemHolder.defaultTextColor);
            banItemHolder.itemLayout.setBackground(AppCompatResources.getDrawable(banItemHolder.itemView.getContext(), R.drawable.border));
        }
        banItemHolder.guildNameView.setText(towerWarUserModel.getGuildName());
        banItemHolder.nicknameView.setText(towerWarUserModel.getNickname());
        // HP below 1 hides the bar. Otherwise max is set before progress so the value is measured
        // against the new max, e.g. hpMax 500 and hpNow 120 fill 24% of the bar.
        if (towerWarUserModel.getHpNow() < 1) {
            banItemHolder.hpBar.setVisibility(View.GONE);
        } else {
            banItemHolder.hpBar.setVisibility(View.VISIBLE);
            banItemHolder.hpBar.setMax(towerWarUserModel.getHpMax());
            banItemHolder.hpBar.setProgress(towerWarUserModel.getHpNow());
        }
        // Zero damage hides the label, and the early return skips colouring; the next visible bind
        // sets the colour again.
        if (towerWarUserModel.getDamage() == 0) {
            banItemHolder.damageView.setVisibility(View.GONE);
            return;
        }
        banItemHolder.damageView.setVisibility(View.VISIBLE);

        // -1 is shown as "miss" and any other nonzero value as its decimal text, e.g. 250 becomes
        // "250".
        banItemHolder.damageView.setText(towerWarUserModel.getDamage() == -1 ? "miss" : towerWarUserModel.getDamage() + "");
        // Red is used only for a critical hit with positive damage, so a critical miss keeps the
        // default colour.
        if (towerWarUserModel.isCri() && towerWarUserModel.getDamage() > 0) {
            banItemHolder.damageView.setTextColor(Color.RED);
        } else {
            banItemHolder.damageView.setTextColor(banItemHolder.defaultTextColor);
        }
    }

    public static final class BanItemHolder extends RecyclerView.ViewHolder {
        public final int defaultTextColor;
        public final TextView guildNameView;
        public final TextView nicknameView;
        public final LinearLayout itemLayout;
        public final ProgressBar hpBar;
        public final TextView damageView;

        public BanItemHolder(View view) {
            super(view);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.ll);
            this.guildNameView = (TextView) view.findViewById(R.id.tv_guildName);
            this.nicknameView = (TextView) view.findViewById(R.id.tv_name);
            this.hpBar = (ProgressBar) view.findViewById(R.id.pb_hp);
            this.damageView = (TextView) view.findViewById(R.id.tv_damage);
            // The colour is read right after inflation, before any bind changes it, and every
            // non-highlighted text is reset to it.
            this.defaultTextColor = this.damageView.getCurrentTextColor();
        }
    }

    public BanListAdapter(ArrayList<TowerWarUserModel> models) {
        new Random();
        this.models = models;
    }

    @Override
    public final int getItemCount() {
        return this.models.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statue_war_user, viewGroup, false);
        final BanItemHolder banItemHolder = new BanItemHolder(view);
        // One listener is attached per holder. It reads the position at click time, so it stays
        // correct when the holder is rebound to other rows.
        banItemHolder.itemLayout.setOnClickListener(new BanItemClickListener(this, banItemHolder));
        return banItemHolder;
    }
}
