/*
 * Claims an achievement reward when its button is clicked. The network request runs on the IO
 * scheduler, and the result is delivered on the Android main thread to a GoldRewardObserver bound
 * to the fragment.
 */
package app.listeners;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import android.widget.Button;

import app.battle2.PlayerState;
import com.telvero.colosseum2.util.MyApplication;

public final class ClaimRewardListener
    implements android.view.View.OnClickListener
{

    public ClaimRewardListener(AchievementFragment achievementfragment, Button button)
    {
        activity = achievementfragment;
        button1 = button;
    }

    public final void onClick(View view)
    {
        // 4 is View.INVISIBLE. Hiding the button at once stops repeated taps from sending the
        // claim twice, and the button keeps its layout space.
        button1.setVisibility(4);
        // 7 is passed as the achievement argument along with the player's nickname.
        Single source = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 7).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        (new SingleObserveOn(source, scheduler)).subscribe(new GoldRewardObserver(activity));
    }

    public final AchievementFragment activity;
    public final Button button1;
}
