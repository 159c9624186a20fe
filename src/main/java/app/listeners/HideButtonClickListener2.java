/*
 * Claims an achievement on click: the button is hidden, a claim request for the player's nickname
 * runs on the I/O scheduler, and its result reaches BoostRetryCallback for the fragment on the
 * main thread.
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

public final class HideButtonClickListener2 implements View.OnClickListener {

    public final AchievementFragment owner;
    public final Button button;

    public HideButtonClickListener2(AchievementFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // 4 is View.INVISIBLE: the button keeps its space but no longer takes taps while the
        // request is pending.
        button.setVisibility(4);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 2).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        new SingleObserveOn<>(request, scheduler).subscribe(new BoostRetryCallback(owner));
    }
}
