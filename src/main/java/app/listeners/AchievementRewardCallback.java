package app.listeners;

import android.content.Context;

import app.battle2.PlayerState;
import app.support.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

/**
 * Handles the reply to an achievement reward claim.
 */
public final class AchievementRewardCallback implements h9.o_2
{
    public final AchievementFragment host;

    @Override
    public final void f(Object result)
    {
        qb.d0_2 response = (qb.d0_2) result;
        // Any status other than 200 shows the code and leaves the screen.
        if (response.a.x != 200) {
            Context context = host.V();
            ToastHelper.show(new StringBuilder(), response.a.x, "", context, 0);
            host.T().onBackPressed();
        } else {

            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(host.V());
            builder.h(R.string.achievements);
            builder.a.f = "20,000 Gold";
            builder.g(R.string.ok, null);
            builder.j();
            PlayerState player = PlayerState.instance;
            // Grants 20000 gold to match the dialog text.
            player.setWisdom(player.getEnergyValue() + 20000L);
        }
    }

    @Override
    public final void onError(Throwable e)
    {
        ErrorDialogs.show(e, host.V(), 0);
    }

    @Override
    public final void c(i9.b_2 disposable)
    {
        // Subscriptions go into the shared buffer so they can be disposed together.
        MyApplication.getMessageBuffer().a(disposable);
    }

    public AchievementRewardCallback(AchievementFragment host)
    {
        this.host = host;
    }
}
