/*
 * Hides the claim button, then calls the API's claimAchievement with the player's nickname and 8,
 * running it on the io scheduler and passing the result on the main thread to
 * AchievementRewardCallback.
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

public final class ClaimRewardClickListener implements View.OnClickListener {
    public final AchievementFragment fragment;
    public final Button button;

    @Override
    public final void onClick(View view) {
        // Visibility 4 is View.INVISIBLE; hiding the button at once keeps it from being tapped
        // again while the request is pending.
        button.setVisibility(4);
        Single request = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 8).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        new SingleObserveOn<>(request, mainThread).subscribe(new AchievementRewardCallback(fragment));
    }

    public ClaimRewardClickListener(AchievementFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }
}
