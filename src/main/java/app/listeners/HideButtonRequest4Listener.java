package app.listeners;

import android.view.View;
import android.widget.Button;

import app.android.Schedulers;
import app.battle2.PlayerState;

import com.telvero.colosseum2.util.MyApplication;

import app.io.IoScheduler;
import app.observable.ObservableMap;
import app.observable.ObservableSource;
import app.reactive.Scheduler;

/**
 * Hides the claim button and requests achievement reward 4. ExpBoostCallback2 handles the
 * response.
 */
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

        // The button is hidden first so that a second tap cannot send the claim again.
        button.setVisibility(View.INVISIBLE);

        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the callback can update the UI.
        ObservableSource observable = MyApplication.getApiService()
                .claimAchievementReward(PlayerState.instance.nickname, 4)
                .subscribeOn(IoScheduler.instance);
        Scheduler scheduler = Schedulers.mainThread();
        new ObservableMap<>(observable, scheduler).subscribe(new ExpBoostCallback2(fragment));
    }
}
