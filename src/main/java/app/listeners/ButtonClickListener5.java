/*
 * One click listener whose behaviour is picked by kind. Kind 0 hides the pressed button and asks
 * the server, on the io scheduler, to claim achievement 14 for the current nickname; the reply is
 * handed to AchievementRewardCallback3 on the main thread. Every other kind treats target as
 * MainActivity and view as an open dialog. It blocks repeated clicks through the activity's lock
 * flag, dismisses the dialog, and opens the battle field at stage 200 only when agility reaches
 * 200.
 */
package app.listeners;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;


public final class ButtonClickListener5 implements View.OnClickListener {

    /**
     * kind decides how target and view are cast, so a mismatched pair throws ClassCastException
     * only when the click happens.
     */
    public final int kind;
    public final Object target;
    public final KeyEvent.Callback view;

    public ButtonClickListener5(final Object target, final KeyEvent.Callback view, final int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(final View ignored) {
        switch (kind) {
            case 0: {
                final AchievementFragment host = (AchievementFragment) target;
                final Button view = (Button) this.view;
                // Hiding the button first means it cannot be pressed again while the claim request
                // is pending.
                view.setVisibility(View.INVISIBLE);
                final Single observable =
                        MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 14).subscribeOn(Schedulers.io());
                final Scheduler scheduler = AndroidSchedulers.mainThread();
                final SingleObserveOn mapped =
                        new SingleObserveOn<>(observable, scheduler);
                final AchievementRewardCallback3 callback = new AchievementRewardCallback3(host);
                mapped.subscribe(callback);
                return;
            }
            default: {
                final MainActivity activity = (MainActivity) target;
                final AlertDialog dialog = (AlertDialog) this.view;
                // The flag is set under activity.lock and is not cleared here, so after the first
                // click every later click on this path returns at once until clickLocked is reset
                // elsewhere.
                synchronized (activity.lock) {
                    if (activity.clickLocked) {
                        return;
                    }
                    activity.clickLocked = true;
                }
                dialog.dismiss();
                // Agility 199 shows the not-enough toast; 200 or more starts BattleFieldActivity
                // with the extra stage set to 200.
                if (PlayerState.instance.getAgility() < 200) {
                    Toast.makeText(activity, R.string.not_enough_stage, Toast.LENGTH_SHORT).show();
                } else {
                    final Intent intent = new Intent(activity, BattleFieldActivity.class).putExtra("stage", 200);
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
