/*
 * Draws a fixed 30-day attendance calendar where each row is a day and its reward button.
 * claimedDays counts the days already claimed and is also the index of the next claimable row;
 * canClaim decides whether that row can be tapped. Taps go to RewardClaimListener, which sends the
 * claim request.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;

public final class AttendanceAdapter extends RecyclerView.Adapter {
    public final int claimedDays;
    public final boolean canClaim;

    public AttendanceAdapter(int claimedDays, boolean canClaim){
        this.claimedDays = claimedDays;
        this.canClaim = canClaim;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        // inflates the item layout into the list
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false);

        final AttendanceViewHolder holder = new AttendanceViewHolder(v);
        // parent is the RecyclerView that owns this adapter, so the cast holds.
        holder.dayButton.setOnClickListener(new RewardClaimListener(holder, (RecyclerView) parent));

        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        AttendanceViewHolder vh = (AttendanceViewHolder) holder;
        vh.dayView.setText("Day" + (position + 1));
        vh.dayButton.setText("50 GEM");
        // Only the row at index claimedDays is enabled, and only when canClaim is set; for
        // example, claimedDays 3 with canClaim true enables Day4 alone, while canClaim false
        // disables every row.
        if (this.canClaim) {
            if (this.claimedDays == position) {
                vh.dayButton.setEnabled(true);
            } else {
                vh.dayButton.setEnabled(false);
            }
        } else {
            vh.dayButton.setEnabled(false);
        }
        // Claimed days hide their button with INVISIBLE rather than GONE, which keeps the row's
        // layout; with claimedDays 3, Day1 to Day3 are hidden.
        if (position  < this.claimedDays) {
            vh.dayButton.setVisibility(View.INVISIBLE);
        } else {
            vh.dayButton.setVisibility(View.VISIBLE);
        }
        // Indexes 6, 13 and 20 are Day7, Day14 and Day21, and index 29 is Day30. The "50 GEM" text
        // is set first on each bind so a recycled holder never keeps a bonus label.
        if (position == 6 || position == 13 || position == 20) {
            vh.dayButton.setText("250 GEM");
        }
        if (position == 29) {
            vh.dayButton.setText("1500 GEM");
        }

    }

    @Override
    public final int getItemCount(){
        return 30;
    }

    public static final class AttendanceViewHolder extends RecyclerView.ViewHolder {

        public final TextView dayView;
        public final Button dayButton;

        public AttendanceViewHolder(View itemView){
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_day);
            dayButton = itemView.findViewById(R.id.btn_day);
        }
    }
}
