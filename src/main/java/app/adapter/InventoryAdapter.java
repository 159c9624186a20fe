/*
 * Backs an inventory grid directly from PlayerState.instance.items, reading the list on every call
 * instead of keeping its own copy, so the count and rows follow that list. Null entries are empty
 * slots. Each cell shows a slot frame, the item icon and a stack count.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import com.telvero.colosseum2.R;

public final class InventoryAdapter extends BaseAdapter {
    public final int getCount(){
        return PlayerState.instance.items.size();
    }

    public final Object getItem(int position){
        return PlayerState.instance.items.get(position);
    }

    public final long getItemId(int position){
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    public final View getView(int position, View v, ViewGroup parent){
        // A recycled view is reused as is; only a null convertView is inflated.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.item_inventory, null);
        }

        Item item = PlayerState.instance.items.get(position);

        ImageView slot = v.findViewById(R.id.iv_slot);
        ImageView icon = v.findViewById(R.id.iv_item);
        TextView count = v.findViewById(R.id.tv_count);

        if (item != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.iconRes);

            // Only a SocketableItem whose equipped flag is set gets the second slot frame; every
            // other item uses the plain frame.
            if (!(item instanceof SocketableItem) || !((SocketableItem) item).equipped) {
                slot.setImageResource(R.drawable.slot);
            } else {
                slot.setImageResource(R.drawable.slot2);
            }

            int cnt = 0;
            long itemId = item.getId();
            long itemCount = item.getCount();
            // item 10001 shows its count in units of 60
            if (itemId == 10001L) {
                // A count of 150 gives 2, while 59 gives 0, which leaves the label blank.
                cnt = (int) itemCount / 60;
                if (cnt >= 1) {
                    count.setText(cnt + "");
                } else {
                    count.setText("");
                }
            } else if (itemCount >= 2) {
                count.setText(item.getCount() + "");
            } else {
                count.setText("");
            }
        } else {
            count.setText("");
            slot.setImageResource(R.drawable.slot);
            // Resource id 0 clears the icon left on a reused view.
            icon.setImageResource(0);
        }

        return v;
    }
}
