/*
 * Routes one click to one of three screens by the action code: 0 closes a RaidActivity through its
 * back handling, 1 runs the VIP purchase prompt of a ShopFragment2, and any other value closes a
 * WorldBossActivity. The target object must have the type its action code expects, or the cast in
 * onClick throws ClassCastException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.WorldBossActivity;

public final class ActivityClickListener implements View.OnClickListener {

    // selects which screen this listener acts on
    public final int action;
    public final Object target;

    public ActivityClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.action;
        if (type == 0) {
            RaidActivity raidActivity = (RaidActivity) this.target;
            int state = RaidActivity.defaultState;
            raidActivity.onBackPressed();
        } else if (type == 1) {
            androidx.fragment.app.Fragment fragment = (ShopFragment2) this.target;
            TextView textView = ShopFragment2.progressView;
            // Clicks do nothing while the static progress view is visible (0 is View.VISIBLE).
            if (ShopFragment2.progressView.getVisibility() != 0) {
                // With PlayerState's isLoaded flag set the player only gets the already-bought
                // toast; otherwise a confirmation dialog appears whose OK button hands the
                // fragment to StatueWarDialogListener with code 1.
                if (PlayerState.instance.isLoaded) {
                    Toast.makeText(fragment.requireContext(), R.string.already_bought, 0).show();
                } else {
                    new AlertDialog.Builder(fragment.requireContext()).setTitle("VIP").setMessage(R.string.vip)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new StatueWarDialogListener(1, fragment)).show();
                }
            }
        } else {
            WorldBossActivity worldBossActivity = (WorldBossActivity) this.target;
            int value = WorldBossActivity.ZERO_VALUE;
            worldBossActivity.onBackPressed();
        }
    }
}
