/*
 * A click hides the claim button and sends claimAchievement with id 3 for the player's nickname.
 * The request runs on the IO scheduler, and its result is delivered on the Android main thread to
 * an ExpBoost2000Callback, which shows the dialog or the error.
 */
package app.listeners;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import android.widget.Button;

import app.battle2.PlayerState;

import com.telvero.colosseum2.util.MyApplication;


public final class HideButtonRequestListener implements View.OnClickListener {
    public final Button button;
    public final AchievementFragment fragment;

    public HideButtonRequestListener(AchievementFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        AchievementFragment fragment = this.fragment;
        View button = this.button;

        // Hiding the button first keeps it from being pressed again while the request is in
        // flight; ExpBoost2000Callback never makes it visible again.
        button.setVisibility(View.INVISIBLE);

        Single observable = MyApplication.getApiService()
                .claimAchievement(PlayerState.instance.nickname, 3)
                .subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Observing on the main thread lets the callback show dialogs and toasts directly.
        new SingleObserveOn<>(observable, scheduler).subscribe(new ExpBoost2000Callback(fragment));
    }
}
