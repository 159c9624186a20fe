/*
 * Handles two button clicks, chosen by kind. Kind 0 hides an achievement collect button and sends
 * a claim request whose reply is handled on the main thread. Any other kind dismisses a dialog on
 * the main screen and opens the battle field at stage 100 if the player's agility is at least 100.
 * The owner and host fields hold objects whose types depend on kind, and they are cast on each
 * click.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class ButtonClickListener4 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final KeyEvent.Callback host;

    public ButtonClickListener4(Object owner, KeyEvent.Callback host, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AchievementFragment fragment = (AchievementFragment) this.owner;
                Button collectButton = (Button) this.host;
                // Hiding the button before the request goes out stops a second tap from sending
                // another claim.
                collectButton.setVisibility(View.INVISIBLE);
                Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 11)
                        .subscribeOn(Schedulers.io());
                // The request runs on the io scheduler, and the handler receives the result on the
                // main thread so it can update views.
                new SingleObserveOn<>(request, AndroidSchedulers.mainThread()).subscribe(new ResponseHandler3(fragment));
                break;

            default:

                MainActivity activity = (MainActivity) this.owner;
                Dialog dialogs = (AlertDialog) this.host;
                // clickLocked is tested and set under the activity's lock, so only the first of
                // overlapping clicks gets past this point. The flag is still set when this method
                // returns.
                synchronized (activity.lock) {
                    if (activity.clickLocked) {
                        return;
                    }
                    activity.clickLocked = true;
                }
                dialogs.dismiss();
                // At agility 99 only the toast appears. At 100 or more the battle field starts,
                // with 100 passed as the "stage" extra.
                if (PlayerState.instance.getAgility() < 100)
                    Toast.makeText(activity, R.string.not_enough_stage, Toast.LENGTH_SHORT).show();
                else {
                    activity.startActivity(new Intent(activity, BattleFieldActivity.class).putExtra("stage", 100));
                }

                break;
        }
    }
}
