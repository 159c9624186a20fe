/*
 * Saves the chat mode chosen in a radio group to the default shared preferences under the key
 * chat_type.
 */
package app.listeners;

import android.widget.RadioGroup;

import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.R;

public final class ChatTypeRadioListener implements RadioGroup.OnCheckedChangeListener {

	public final ChatActivity activity;

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		ChatActivity chatActivity = this.activity;
		int i2 = ChatActivity.defaultCode;
		// Only the normal and guild buttons write a value; any other checked id leaves the stored
		// preference unchanged. apply() writes in the background.
		if (i == R.id.rbtn_normal) {
			PreferenceManager.getDefaultSharedPreferences(chatActivity).edit().putString("chat_type", "normal").apply();
		} else if (i == R.id.rbtn_guild) {
			PreferenceManager.getDefaultSharedPreferences(chatActivity).edit().putString("chat_type", "guild").apply();
		}
	}

	public ChatTypeRadioListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
}
