/*
 * Shows raid parties in a RecyclerView, each row with the party name, its count and a join button.
 * A row is shown closed, with red text and the button gone, when the raid is not marked
 * disconnected and either its status flag is set or its count is 16 or more. Otherwise the text
 * uses the primary color and the button is shown. Each holder gets its join listener once, when it
 * is created, and the listener receives the parent, this adapter and the holder.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import app.base.GameUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.RaidListModel;

import java.util.ArrayList;
import java.util.List;

public final class RaidListAdapter2 extends RecyclerView.Adapter {
   public List<RaidListModel> raids;

   /**
    * The raw list is stored as a List of RaidListModel; any other element type fails with a
    * ClassCastException only when a row is bound.
    */
   public RaidListAdapter2(ArrayList raids) {
      this.raids = raids;
   }

   @Override
   public final int getItemCount() {
      return this.raids.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      RaidListAdapter2.RaidViewHolder holder = (RaidListAdapter2.RaidViewHolder)viewHolder;
      RaidListModel raid = this.raids.get(position);
      holder.name.setText(raid.getPartyName());
      TextView countView = holder.count;
      // The count is turned into a String first, so setText never takes the overload that reads an
      // int as a string resource id.
      StringBuilder countText = new StringBuilder();
      countText.append(raid.getCount());
      countView.setText(countText.toString());
      // For example, count 16 with status false closes the row, count 15 with status false leaves
      // it open, and a disconnected raid always stays open.
      if (!raid.disconnected && (raid.isStatus() || raid.getCount() >= 16)) {
         // -65536 is opaque red. Both branches set all three properties because holders are
         // recycled, and a closed row's settings would otherwise carry over.
         holder.name.setTextColor(-65536);
         holder.count.setTextColor(-65536);
         // 8 is View.GONE and 0 below is View.VISIBLE; GONE also frees the button's space in the
         // row.
         holder.joinButton.setVisibility(8);
      } else {
         holder.name.setTextColor(GameUtils.getPrimaryTextColor());
         holder.count.setTextColor(GameUtils.getPrimaryTextColor());
         holder.joinButton.setVisibility(0);
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_raid, parent, false);
      final RaidListAdapter2.RaidViewHolder holder = new RaidListAdapter2.RaidViewHolder(view);
      // The listener is attached once per holder, not per bind, and it is given the holder itself;
      // the constant 1 is passed as it stands.
      holder.joinButton.setOnClickListener(new AdapterClickListener(1, parent, this, holder));
      return holder;
   }

   public static final class RaidViewHolder extends RecyclerView.ViewHolder {
      public TextView count;
      public Button joinButton;
      public TextView name;

      public RaidViewHolder(View view) {
         super(view);
         this.name = (TextView)view.findViewById(R.id.tv_name);
         this.count = (TextView)view.findViewById(R.id.tv_count);
         this.joinButton = (Button)view.findViewById(R.id.btn_join);
      }
   }
}
