/*
 * Stores the switch state under the "fast_mode" key of the default shared preferences each time
 * the inventory screen's switch changes. apply() writes asynchronously, so the call returns
 * without waiting for the disk.
 */
package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;

import com.telvero.colosseum2.InventoryActivity;

public final class FastModeListener implements CompoundButton.OnCheckedChangeListener {

    public final InventoryActivity activity;

    public FastModeListener(final InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        final Context context = activity;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("fast_mode", isChecked).apply();
    }
}
