/*
 * Makes a click on any view it is attached to behave like the system back button, by calling
 * onBackPressed on the held BlockListActivity.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.telvero.colosseum2.BlockListActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final BlockListActivity activity;

    public BackPressClickListener(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity activity = this.activity;
        activity.onBackPressed();
    }
}
