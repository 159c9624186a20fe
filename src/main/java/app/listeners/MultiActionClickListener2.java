/*
 * Click listener whose kind chooses both the owner type and the action. Kind 0 hides the tapped
 * achievement button and sends a claim request with 10 for the player's nickname, and
 * ApiResponseCallback2 gets the reply on the main thread. Any other kind handles a MainActivity
 * dialog choice. It takes the activity's click lock, dismisses the dialog, and opens
 * BattleFieldActivity at stage 75 when the player's agility is at least 75; below that it shows a
 * not-enough-stage toast.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class MultiActionClickListener2 implements View.OnClickListener
{
    public final Object owner;
    public final KeyEvent.Callback target;
    public final int kind;

    public MultiActionClickListener2(Object owner, KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v)
    {
        switch (kind)
        {
            case 0:
                AchievementFragment fFragment = (AchievementFragment) owner;
                Button button = (Button) target;
                // The button is hidden before the request, so it can't be tapped again while the
                // claim is in flight.
                button.setVisibility(View.INVISIBLE);
                new SingleObserveOn<>(MyApplication.getApiService()
                    .claimAchievement(PlayerState.instance.nickname, 10) // nickname
                    .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread())
                    .subscribe(new ApiResponseCallback2(fFragment));
                break;
            default:

                MainActivity activity = (MainActivity) owner;
                AlertDialog alert = (AlertDialog) target;

                // The check and set run under clickLock so two quick taps can't both pass; this
                // method never releases the lock, and DismissFlagResetListener clears it on dialog
                // dismissal.
                synchronized (activity.clickLock)
                {
                    if (!activity.clickLocked) activity.clickLocked = true;
                    else return;
                }

                alert.dismiss();
                // E.g. agility 74 shows the toast, while 75 opens the battle field.
                if (PlayerState.instance.getAgility() < 75L)
                {
                    Toast.makeText(activity, R.string.not_enough_stage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    activity.startActivity(new Intent(activity, BattleFieldActivity.class)
                        .putExtra("stage", 75)
                    );
                }
        }
    }
}
