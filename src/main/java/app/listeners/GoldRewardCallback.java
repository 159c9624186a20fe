package app.listeners;

import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.errors.ErrorDialogs;

public final class GoldRewardCallback implements h9.o_2 {
    public final AchievementFragment screen;

    public GoldRewardCallback(AchievementFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void c(i9.b_2 disposable) {
        MyApplication.getMessageBuffer().a(disposable);
    }

    @Override
    public final void f(Object result) {
        qb.d0_2 response = (qb.d0_2) result;
        // Only 200 grants the reward; other codes are toasted and the screen is closed.
        if (response.a.x != 200) {
            Context context = this.screen.V();
            ToastUtils.appendAndShow(new StringBuilder(), response.a.x, "", context, 0);
            this.screen.T().onBackPressed();
        } else {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.screen.V());
            builder.h(R.string.achievements);
            builder.a.f = "1,000 Gold";
            builder.g(R.string.ok, null);
            builder.j();
            PlayerState playerState = PlayerState.instance;
            // Gold grows by 1000 locally, e.g. 2500 becomes 3500.
            playerState.setWisdom(playerState.getEnergyValue() + 1000L);
        }
    }

    @Override
    public final void onError(Throwable th) {
        ErrorDialogs.show(th, this.screen.V(), 0);
    }
}
