/*
 * Persists the chat mode picked in a radio group under the chat_type key of the default shared
 * preferences.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;

public final class ChatTypeListener implements RadioGroup.OnCheckedChangeListener
{
    public final ChatTransparentActivity activity;

    public ChatTypeListener(ChatTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Context context = activity;
        SharedPreferences.Editor editor;
        String chatType;
        if (i == R.id.rbtn_normal) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            chatType = "normal";
        } else {
            // Any id other than the two chat buttons leaves the stored value unchanged.
            if (i != R.id.rbtn_guild) {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            chatType = "guild";
        }
        // apply() queues the write without blocking the UI thread; the stored value is only ever
        // normal or guild.
        editor.putString("chat_type", chatType).apply();
    }
}
