package app.listeners;

import android.view.View;
import android.widget.Button;

import com.telvero.colosseum2.util.MyApplication;

import data.UserData;

public final class ClaimRewardClickListener implements View.OnClickListener {
    public final AchievementFragment fragment;
    public final Button button;

    @Override
    public final void onClick(View view) {
        button.setVisibility(4);
        s9.f_2 request = MyApplication.getApi().giveReward(UserData.current.userKey, 8).e(aa.a_2.b);
        h9.m_2 mainThread = g9.b_2.a();
        new s9.e_2<>(request, mainThread).a(new ClaimRewardObserver(fragment));
    }

    public ClaimRewardClickListener(AchievementFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }
}
