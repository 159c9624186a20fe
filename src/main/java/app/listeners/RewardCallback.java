package app.listeners;

import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.ui.ErrorDialogs;
import network.ApiResponse;
import reactive.core.ResponseCallback;
import reactive.disposables.Disposable;

/**
 * Handles the reply to an achievement reward claim, including its subscription and any error.
 */
public final class RewardCallback
    implements ResponseCallback
{

    public RewardCallback(AchievementFragment achievementfragment)
    {
        host = achievementfragment;
    }

    public final void onError(Throwable throwable)
    {
        ErrorDialogs.show(throwable, host.V(), 0);
    }

    public final void onRewardSuccess(Object obj)
    {
        ApiResponse response = (ApiResponse)obj;
        // A status other than 200 shows the code and leaves the screen, with no reward given.
        if (response.raw.code != 200)
        {
            Context context = host.V();
            MessageHelper.appendAndToast(new StringBuilder(), response.raw.code, "", context, 0);
            host.T().onBackPressed();
            return;
        } else
        {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(host.V());
            builder.h(R.string.achievements);
            builder.a.f = "5,000 Gold";
            builder.g(R.string.ok, null);
            builder.j();
            PlayerState playerstate = PlayerState.instance;
            // Adds 5000 to the current value, which matches the "5,000 Gold" shown in the dialog.
            playerstate.setWisdom(playerstate.getEnergyValue() + 5000L);
            return;
        }
    }

    public final void onSubscribe(Disposable disposable)
    {
        // The subscription goes into the shared buffer, so that it can be disposed together with
        // the others.
        MyApplication.getMessageBuffer().add(disposable);
    }

    public final AchievementFragment host;
}
