/*
 * Handles two dialogs by type. Type 0 is the mine menu on the main screen, where row 0 spends
 * 1,000,000 gold to open the mine, row 1 opens the mine ranking and row 2 shows help. Any other
 * type spends one stat point on the info screen. The main-screen branch uses the same clickLock
 * and clickLocked flag as the guild menu in ActionClickListener and schedules a reset task one
 * second after each accepted tap.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.MineRankingActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.push.DelayedResetTask;

import app.battle2.PlayerState;

public final class MenuDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final GameActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                {
                    MainActivity activity = (MainActivity) this.activity;
                    synchronized (activity.clickLock) {
                        if (activity.clickLocked) {
                            Toast.makeText(activity, "please wait", 0).show();
                            return;
                        }
                        activity.clickLocked = true;
                    }
                    // The reset is posted before the row checks, so even a tap that ends in a
                    // toast or does nothing is followed by DelayedResetTask after 1000 ms.
                    new Handler().postDelayed(new DelayedResetTask(2, activity), 1000L);
                    Intent intent;
                    if (which == 0) {
                        // Gold is checked and taken on the client before the mine opens; e.g.
                        // 1,200,000 gold leaves 200,000, while 999,999 only shows a toast.
                        if (PlayerState.instance.getGold() < 1000000L) {
                            Toast.makeText(activity, R.string.not_enough_gold, 0).show();
                            return;
                        }
                        PlayerState user = PlayerState.instance;
                        user.setGold(user.getGold() - 1000000L);
                        intent = new Intent(activity, MineActivity.class);
                    } else {
                        // Rows other than 0 and 1 return without starting an activity, and row 2
                        // shows help first.
                        if (which != 1) {
                            if (which == 2) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(R.string.help);
                                builder.setMessage(R.string.mine_help);
                                builder.setPositiveButton(R.string.ok, null);
                                builder.show();
                            }
                            return;
                        }
                        intent = new Intent(activity, MineRankingActivity.class);
                    }
                    activity.startActivity(intent);
                    return;
                }
            default:
                {
                    MyInfoActivity activity = (MyInfoActivity) this.activity;
                    PlayerState user = PlayerState.instance;
                    // Each tap converts one point: with 3 points the player ends with 2 and
                    // rankBonus rises by one, while at 0 nothing changes and the screen is not
                    // refreshed.
                    int points = user.statPoints;
                    if (points > 0) {
                        points--;
                        user.setStatPoints(points);
                        PlayerState.instance.rankBonus++;
                        activity.refreshStats();
                    }
                    return;
                }
        }
    }

    /**
     * The arguments come in the order activity, then type.
     */
    public MenuDialogClickListener(GameActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
