/*
 * Confirms a stat point: when the player has energy left, one energy moves into strength, the
 * player state is rebuilt and the screen is refreshed; with zero or less energy nothing changes.
 * Example: energy 3 and strength 10 become 2 and 11.
 */
package app.listeners;

import android.content.DialogInterface;

import app.battle2.PlayerState;
import com.telvero.colosseum2.MyInfoActivity;

// Spends one energy point to raise the base stat by one.
public final class MyInfoDialogListener implements DialogInterface.OnClickListener {
    public final MyInfoActivity activity;

    public MyInfoDialogListener(MyInfoActivity activity) { this.activity = activity; }

    @Override public void onClick(DialogInterface dialog, int which) {
        MyInfoActivity myInfoActivity = (MyInfoActivity)this.activity;
        if (PlayerState.instance.getEnergy() > 0L) {
            PlayerState.instance.setStrength(PlayerState.instance.getStrength() + 1L);
            PlayerState.instance.setEnergy(PlayerState.instance.getEnergy() - 1L);
            PlayerState.instance.init(false);
            myInfoActivity.refreshStats();
        }
    }
}
