/*
 * Shows a ranked list where each row's rank is its position plus one, not a value from the model.
 * The first three rank slots show a medal image in place of the number, and every other row shows
 * the number. The player's own nickname is highlighted in a fixed color. The last column shows the
 * level with grouping separators, or else the highest stage when the level is not positive.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameUtils;
import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.RankModel;

import java.text.DecimalFormat;
import java.util.List;

public final class RankingAdapter extends RecyclerView.Adapter {
    public static final class RankingHolder extends RecyclerView.ViewHolder {
        public final ImageView medalImage;
        public final TextView rankText;
        public final TextView nicknameText;
        public final TextView levelStageText;
        public RankingHolder(@NonNull View view) {
            super(view);
            medalImage = view.findViewById(R.id.iv_medal);
            rankText = view.findViewById(R.id.tv_rank);
            nicknameText = view.findViewById(R.id.tv_nickname);
            levelStageText = view.findViewById(R.id.tv_levelStage);
        }
    }

    /**
     * Groups digits by thousands with the default locale's separator: 1234567 formats as 1,234,567
     * in an English locale.
     */
    public DecimalFormat levelFormat = new DecimalFormat("###,###");
    public List<RankModel> rankings;

    public RankingAdapter(List<RankModel> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new RankingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankingHolder rankingHolder = (RankingHolder)holder;
        RankModel model = rankings.get(position);
        // All three texts get the primary color first, so a recycled row that was highlighted
        // loses the highlight.
        int color = GameUtils.getPrimaryTextColor();
        rankingHolder.rankText.setTextColor(color);
        rankingHolder.nicknameText.setTextColor(color);
        rankingHolder.levelStageText.setTextColor(color);
        // the player's own entry is highlighted
        if (PlayerState.instance.nickname.equals(model.getNickname())) {
            rankingHolder.rankText.setTextColor(-65536);
            rankingHolder.nicknameText.setTextColor(-65536);
            rankingHolder.levelStageText.setTextColor(-65536);
        }
        // Rank comes from position, so the list must already be sorted best-first.
        int rank = position + 1;
        if (rank == 1) {
            rankingHolder.medalImage.setVisibility(View.VISIBLE);
            rankingHolder.rankText.setVisibility(View.GONE);
            rankingHolder.medalImage.setImageResource(R.drawable.gold_medal);
            // Rank text is cleared as well as hidden, so a holder later rebound to a lower rank
            // starts empty.
            rankingHolder.rankText.setText(null);
        } else if (rank == 2) {
            rankingHolder.medalImage.setVisibility(View.VISIBLE);
            rankingHolder.rankText.setVisibility(View.GONE);
            rankingHolder.medalImage.setImageResource(R.drawable.silver_medal);
            rankingHolder.rankText.setText(null);
        } else if (rank == 3) {
            rankingHolder.medalImage.setVisibility(View.VISIBLE);
            rankingHolder.rankText.setVisibility(View.GONE);
            rankingHolder.medalImage.setImageResource(R.drawable.bronze_mdeal);
            rankingHolder.rankText.setText(null);
        } else {
            rankingHolder.medalImage.setVisibility(View.GONE);
            rankingHolder.rankText.setVisibility(View.VISIBLE);
            // Resource id 0 clears the drawable left by a medal row this holder showed before.
            rankingHolder.medalImage.setImageResource(0);
            // Concatenating with "" makes a String, so setText does not read the rank as a
            // resource id.
            rankingHolder.rankText.setText(rank + "");
        }
        rankingHolder.nicknameText.setText(model.getNickname());
        // Level takes precedence over stage. Example: level 1500 shows "1,500", and level 0 with
        // stageMax 12 shows "12".
        if (model.getLevel() > 0) {
            rankingHolder.levelStageText.setText(levelFormat.format(model.getLevel()) + "");
        } else if (model.getStageMax() > 0) {
            rankingHolder.levelStageText.setText(model.getStageMax() + "");
        }
    }
}
