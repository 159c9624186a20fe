/*
 * Positive-button handler for the report dialog. It always shows a report toast. Only when the
 * block box is checked does it remove the sender's messages from the shared chat lists, refresh
 * the three adapters, record the nickname as blocked and save the blocked set.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.battle.ChatManager;
import app.dialog.ChatFilter;
import app.listeners.MessageDispatcher;
import app.util.CollectionUtils;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.ChatModel;

import java.util.ArrayList;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {
  public final ViewGroup parent;
  public final CheckBox  blockCheckBox;
  public final ChatModel chat;

  public ReportConfirmListener(ViewGroup parent, CheckBox  blockCheckBox, ChatModel chat) {
    this.parent        = parent;
    this.blockCheckBox = blockCheckBox;
    this.chat          = chat;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Toast.makeText(parent.getContext(), R.string.successful_report_user, Toast.LENGTH_SHORT).show();

    // The checkbox is read at confirm time, so it reflects the state the user left it in.
    if (blockCheckBox.isChecked()) {

      ArrayList removeUsers;

      // Matching entries are collected first and removed afterwards, rather than being removed
      // while the same list is iterated.
      removeUsers = (ArrayList) CollectionUtils.filter(ChatManager.instance.chats, new ChatFilter(11, chat));
      ArrayList removeGuildChats =
              (ArrayList) CollectionUtils.filter(ChatManager.instance.guildChats, new MessageDispatcher(8, chat));
      ChatManager.instance.chats.removeAll(removeUsers);
      ChatManager.instance.guildChats.removeAll(removeGuildChats);
      // The all tab holds its own copies of both kinds, so the sender leaves it as well.
      ChatManager.instance.allMessages.removeAll(
              CollectionUtils.filter(ChatManager.instance.allMessages, new ChatFilter(11, chat)));
      // Each adapter is notified after its list changes, so the views drop the removed rows.
      ChatManager.instance.allAdapter.notifyDataSetChanged();

      ChatManager.instance.chatAdapter.notifyDataSetChanged();
      ChatManager.instance.guildChatAdapter.notifyDataSetChanged();

      ChatManager.instance.blockedUsers.add(chat.getNickname());

      // Clears the last-message preview, whether or not it came from the blocked sender.
      ChatManager.instance.lastMessageView.setText(null);


      SharedPreferences.Editor editor;
      editor = PreferenceManager.getDefaultSharedPreferences(parent.getContext()).edit();
      // The whole blocked set is written under the key block with apply, which saves
      // asynchronously.
      editor.putStringSet("block", ChatManager.instance.blockedUsers).apply();
    }
  }
}
