package app.listeners;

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
        // Button hides before the request so a second claim of reward 6 cannot be sent.
        buttonView.setVisibility(4);
        s9.f_2 request = MyApplication.getApiService().claimReward(PlayerState.instance.nickname, 6).e(aa.a_2.b);
        h9.m_2 scheduler = g9.b_2.a();
        // Reply goes to RewardCallback, which the fragment handles.
        new s9.e_2<>(request, scheduler).a(new RewardCallback(fragment));
    }
}
