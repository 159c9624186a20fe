package app.listeners;

import android.view.View;
import android.widget.Button;

import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;

/**
 * Claims reward 1 for the current user and hides the button first, so repeated taps cannot send a
 * second claim.
 */
public final class ClaimRewardListener2 implements View.OnClickListener {
    public final AchievementFragment owner;
    public final Button button;

    public ClaimRewardListener2(AchievementFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        this.button.setVisibility(View.INVISIBLE);
        s9.f_2 request = MyApplication.getApiService().claimReward(PlayerState.instance.userId, 1).e(aa.a_2.b);
        h9.m_2 mainThread = g9.b_2.a();
        // The request runs on the executor passed to e() and its result is delivered on the main
        // thread to RewardResultObserver.
        new s9.e_2<>(request, mainThread).a(new RewardResultObserver(this.owner));
    }
}
