/*
 * Lists the nicknames blocked in chat, reading them straight from ChatManager's shared set instead
 * of keeping a list of its own. Row count and row text therefore follow that set. Each row's
 * delete button is wired once per holder to BlockDeleteListener, which removes the entry and
 * notifies this adapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.battle.ChatManager;

import com.telvero.colosseum2.R;

public final class BlockListAdapter extends RecyclerView.Adapter {
    public static final class BlockListHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final Button deleteButton;

        public BlockListHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_nickname);
            deleteButton = view.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public int getItemCount() {
        // ChatManager.instance must exist before this list is shown.
        return ChatManager.instance.blockedNicknames.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block_list, parent, false);
        final BlockListHolder holder = new BlockListHolder(view);
        holder.deleteButton.setOnClickListener(new BlockDeleteListener(this, holder, parent));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The set is converted to an array on every bind, which costs O(n) per row. Row order
        // follows the set's iteration order, and BlockDeleteListener relies on the same order to
        // map a position back to a nickname.
        String nickname = ChatManager.instance.blockedNicknames.toArray()[position].toString();
        ((BlockListHolder)holder).nameText.setText(nickname);
    }
}
