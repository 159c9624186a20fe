package app.listeners;

import android.view.View;
import android.widget.Button;

import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.rx.MainThreadScheduler;
import app.rx.ObserveOnObservable;
import app.rx.Scheduler;
import app.rx.SubscribeOnObservable;
import app.util.Schedulers;

/**
 * Hides the button at once so it cannot be pressed again while the update request is running.
 */
public final class HideButtonClickListener2 implements View.OnClickListener {

    public final AchievementFragment owner;
    public final Button button;

    public HideButtonClickListener2(AchievementFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The value 4 is View.INVISIBLE, which keeps the layout space the button took up.
        button.setVisibility(4);
        SubscribeOnObservable request = MyApplication.getApi().updateAchievement(PlayerState.instance.id, 2).subscribeOn(Schedulers.io);
        Scheduler scheduler = MainThreadScheduler.get();
        new ObserveOnObservable<>(request, scheduler).subscribe(new HideResultObserver(owner));
    }
}
