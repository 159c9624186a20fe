package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.MineRankingActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;

/**
 * Kind 0 handles the main screen's mine menu (mine, ranking, help by position); kind 1 confirms
 * spending a stat point on resurrection.
 */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogOptionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            MyInfoActivity activity = (MyInfoActivity) target;
            PlayerState playerState = PlayerState.instance;
            // With no points left nothing changes, so the count never goes negative.
            if (playerState.statPoints > 0) {
                playerState.setStatPoints(playerState.statPoints - 1);
                playerState.rankBonus++;
                activity.refreshStats();
            }
            return;
        }
        MainActivity activity = (MainActivity) target;
        if (which == 0) {
            activity.startActivity(new Intent(activity, MineActivity.class));
        } else if (which == 1) {
            activity.startActivity(new Intent(activity, MineRankingActivity.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.help);
            builder.setMessage(R.string.mine_help);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }
}
