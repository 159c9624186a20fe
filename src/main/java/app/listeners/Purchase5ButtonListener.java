/*
 * Click handler that claims achievement 5 for the player's nickname through the API service and
 * delivers the response to a GoldRewardCallback for the fragment.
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

public final class Purchase5ButtonListener implements View.OnClickListener {
    public final AchievementFragment screen;
    public final Button button;

    public Purchase5ButtonListener(AchievementFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AchievementFragment fragment = this.screen;
        View buttonView = this.button;
        int none = AchievementFragment.CODE_NONE;
        // The button is made invisible (4 is View.INVISIBLE) before the request goes out, so it
        // keeps its layout space but takes no further clicks.
        buttonView.setVisibility(4);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 5).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Request is built on a background scheduler, with results delivered on the main thread.
        new SingleObserveOn<>(request, scheduler).subscribe(new GoldRewardCallback(fragment));
    }
}
