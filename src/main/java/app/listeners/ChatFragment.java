/*
 * Shows one of three chat feeds in a RecyclerView, chosen by a "position" argument: 0 all, 1
 * normal, 2 guild. On creation the fragment attaches the matching adapter from
 * ChatManager.instance and registers its list there. On resume it scrolls that list to its newest
 * entry. Any other position gives an empty list. An exception in either step shows a short "Chat
 * error" toast instead of crashing.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameActivity;
import app.battle.ChatManager;

import com.telvero.colosseum2.R;

public class ChatFragment extends Fragment {

	/**
	 * Use this factory rather than the bare constructor, because onCreateView and onResume both
	 * read the argument bundle it sets.
	 */
	public static ChatFragment newInstance(int position) {
        ChatFragment fragmentFirst = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt("position");
		
		final View view = inflater.inflate(R.layout.fragment_chat, container, false);
		
		RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_chat);

		try {
			if (position == 0) {
				rv.setAdapter(ChatManager.instance.allAdapter);
				// Storing the list in the shared manager replaces any list registered earlier for
				// the same feed.
				ChatManager.instance.allChatList = rv;
			} else if (position == 1) {
				rv.setAdapter(ChatManager.instance.normalAdapter);
				ChatManager.instance.normalChatList = rv;
			} else if (position == 2) {
				rv.setAdapter(ChatManager.instance.guildAdapter);
				ChatManager.instance.guildChatList = rv;
			}
		} catch (Exception ex) {
			Toast.makeText(GameActivity.instance, "Chat error", Toast.LENGTH_SHORT).show();
		}
		
		return view;
    }

	@Override
    public void onResume() {
        super.onResume();

		try {
			int position = getArguments().getInt("position");

			if (position == 0) {
				// Scrolling happens only when items exist; with zero items the target would be -1.
				// With 5 messages it scrolls to index 4.
				if (ChatManager.instance.allAdapter.getItemCount() > 0) {
					// The list stays null until onCreateView has registered one.
					if (ChatManager.instance.allChatList == null) {
						return;
					}

					ChatManager.instance.allChatList.scrollToPosition(ChatManager.instance.allAdapter.getItemCount() - 1);
				}
			} else if (position == 1) {
				if (ChatManager.instance.normalAdapter.getItemCount() > 0) {
					if (ChatManager.instance.normalChatList == null) {
						return;
					}

					ChatManager.instance.normalChatList.scrollToPosition(ChatManager.instance.normalAdapter.getItemCount() - 1);
				}
			} else if (position == 2) {
				if (ChatManager.instance.guildAdapter.getItemCount() > 0) {
					if (ChatManager.instance.guildChatList == null) {
						return;
					}

					ChatManager.instance.guildChatList.scrollToPosition(ChatManager.instance.guildAdapter.getItemCount() - 1);
				}
			}
		} catch (Exception ex) {
			Toast.makeText(GameActivity.instance, "Chat error", Toast.LENGTH_SHORT).show();
		}
    }
	
}
