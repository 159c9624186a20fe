/*
 * Click handler that claims achievement 6 for the player's nickname, running the request on the io
 * scheduler and delivering the result to a RewardCallback on the Android main thread.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.view.View;
import android.widget.Button;

import app.battle2.PlayerState;
import com.telvero.colosseum2.util.MyApplication;

public final class Purchase6ButtonListener implements View.OnClickListener {
    public final AchievementFragment screen;
    public final Button button;

    public Purchase6ButtonListener(AchievementFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AchievementFragment fragment = this.screen;
        View buttonView = this.button;
        int none = AchievementFragment.CODE_NONE;
        // Hides the button (4 is View.INVISIBLE) before sending, so it takes no further clicks
        // while keeping its layout space.
        buttonView.setVisibility(4);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 6).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Observing on the main thread lets the callback touch the fragment's views.
        new SingleObserveOn<>(request, scheduler).subscribe(new RewardCallback(fragment));
    }
}
