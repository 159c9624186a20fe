/*
 * Removes a nickname from the chat block list when its row's delete button is tapped. It writes
 * the updated set to default shared preferences under the key "block" and tells the adapter which
 * row went away.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.battle.ChatManager;

public final class BlockDeleteListener implements View.OnClickListener {
    public final BlockListAdapter adapter;
    public final BlockListAdapter.BlockListHolder holder;
    public final ViewGroup parent;

    public BlockDeleteListener(BlockListAdapter adapter, BlockListAdapter.BlockListHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        // Skips taps that arrive while the row is being removed or rebound.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The position indexes the set's toArray order, so it matches the tapped row only while
        // iteration order is the same as when BlockListAdapter bound it.
        String nickname = ChatManager.instance.blockedNicknames.toArray()[position].toString();
        ChatManager.instance.blockedNicknames.remove(nickname);
        // apply() writes to disk in the background, so the click does not wait on storage.
        PreferenceManager.getDefaultSharedPreferences(parent.getContext()).edit().putStringSet("block", ChatManager.instance.blockedNicknames).apply();
        // Called after the set shrinks, so getItemCount already reports the smaller size when the
        // removal animates.
        adapter.notifyItemRemoved(position);
    }
}
