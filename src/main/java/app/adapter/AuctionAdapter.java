/*
 * Binds a list of auction entries to a RecyclerView, one row per entry, each row showing the
 * entry's icon resource and its toString text. The text is drawn red when the entry's flag is set
 * and in the app's primary text color otherwise. The adapter keeps the list it is given rather
 * than a copy, so later changes to that list appear only once the adapter is notified.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import app.base.GameUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.AuctionModel;

import java.util.ArrayList;

public final class AuctionAdapter extends RecyclerView.Adapter {
   public ArrayList<AuctionModel> auctions;

   public AuctionAdapter(ArrayList<AuctionModel> auctions) {
      this.auctions = auctions;
   }

   @Override
   public final int getItemCount() {
      return this.auctions.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      AuctionAdapter.AuctionViewHolder holder = (AuctionAdapter.AuctionViewHolder)viewHolder;
      // The entry is found through the holder's current adapter position rather than the position
      // argument.
      AuctionModel auction = this.auctions.get(holder.getAdapterPosition());
      holder.icon.setImageResource(auction.getResId());
      holder.name.setText(auction.toString());
      TextView nameView = holder.name;
      boolean flag = auction.flag;
      int color;
      if (flag) {
         // -65536 is 0xFFFF0000 as a signed ARGB int, which is opaque red.
         color = -65536;
      } else {
         color = GameUtils.getPrimaryTextColor();
      }

      // Both branches set a color because holders are recycled, so a red row reused for an
      // unflagged entry must be reset.
      nameView.setTextColor(color);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
      // the layout params are resolved.
      return new AuctionAdapter.AuctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worldboss2_auction, parent, false));
   }

   public static final class AuctionViewHolder extends RecyclerView.ViewHolder {
      public ImageView icon;
      public TextView name;

      public AuctionViewHolder(View view) {
         super(view);
         this.icon = (ImageView)view.findViewById(R.id.iv_item);
         this.name = (TextView)view.findViewById(R.id.tv_itemname);
      }
   }
}
