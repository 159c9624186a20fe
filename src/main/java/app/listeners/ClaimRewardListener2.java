/*
 * Handles a tap on an achievement claim button. It sends a claim for the current player's nickname
 * through the API service on the I/O scheduler, and passes the result, observed on the main
 * thread, to an ExpBoost1000Callback built for the owning AchievementFragment.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.view.View;
import android.widget.Button;

import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;

public final class ClaimRewardListener2 implements View.OnClickListener {
    public final AchievementFragment owner;
    public final Button button;

    public ClaimRewardListener2(AchievementFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The button is hidden before the request goes out, so it cannot send a second claim while
        // this one is pending; nothing here shows it again.
        this.button.setVisibility(View.INVISIBLE);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 1).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        new SingleObserveOn<>(request, mainThread).subscribe(new ExpBoost1000Callback(this.owner));
    }
}
