/*
 * On a tap, the button is hidden and a claim request is sent for the current player's nickname.
 * The request runs on the IO scheduler, and its result is delivered on the main thread to an
 * ExpBoost1000Callback bound to the fragment.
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

/**
 * Claims achievement 15 (the arena button) once; the button is hidden first so that it cannot be
 * tapped twice.
 */
public final class FetchButtonClickListener implements View.OnClickListener {
    public final AchievementFragment fragment;
    public final Button button;

    @Override
    public final void onClick(View view) {
        // The value 4 is View.INVISIBLE, so the button keeps its space in the layout.
        button.setVisibility(4);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 15).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // Results arrive on the Android main thread, and subscribing here is what starts the
        // request.
        new SingleObserveOn<>(request, mainThread).subscribe(new ExpBoost1000Callback(fragment));
    }

    public FetchButtonClickListener(AchievementFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }
}
