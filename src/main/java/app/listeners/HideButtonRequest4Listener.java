/*
 * A click hides the claim button and sends claimAchievement with id 4 for the player's nickname.
 * The request runs on the IO scheduler, and its result is delivered on the Android main thread to
 * an ExpBoostCallback2 bound to the fragment.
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


public final class HideButtonRequest4Listener implements View.OnClickListener {
    public final Button button;
    public final AchievementFragment fragment;

    public HideButtonRequest4Listener(AchievementFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        AchievementFragment fragment = this.fragment;
        View button = this.button;

        // Hiding the button first keeps it from being pressed again while the request is in
        // flight.
        button.setVisibility(View.INVISIBLE);

        Single observable = MyApplication.getApiService()
                .claimAchievement(PlayerState.instance.nickname, 4)
                .subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Observing on the main thread lets the callback work with dialogs and views directly.
        new SingleObserveOn<>(observable, scheduler).subscribe(new ExpBoostCallback2(fragment));
    }
}
