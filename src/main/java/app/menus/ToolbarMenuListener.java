/*
 * Handles BossActivity's toolbar menu by item id and returns true for every item, so each click
 * counts as handled, even for ids it does not match.
 */
package app.menus;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.BossActivity;
import com.telvero.colosseum2.ChatActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.R;

/**
 * Toolbar menu of BossActivity: help shows the boss tutorial again, chat opens the chat screen
 * that the chat_transparent preference picks.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final BossActivity activity;

    public ToolbarMenuListener(BossActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tutorial);
            builder.setMessage(R.string.tutorial_boss);
            // A null listener lets OK simply close the dialog.
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else if (item.getItemId() == R.id.menu_chat) {
            // Read on each click, so a changed preference applies the next time chat opens; when
            // unset it falls back to the non-transparent chat screen.
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("chat_transparent", false);
            activity.startActivity(new Intent(activity, transparent ? ChatTransparentActivity.class : ChatActivity.class));
        }
        return true;
    }
}
