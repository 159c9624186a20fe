/*
 * Retries entry to a battle field from a dialog button. The click sends an enter request for the
 * player's nickname on the IO scheduler and delivers the reply on the main thread.
 * BattleEntranceCallback receives the stored stage along with the reply, and ReturnListener
 * handles any error.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;

import app.battle2.PlayerState;
import app.callbacks.ReturnListener;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.util.MyApplication;

public final class BattleRetryListener implements DialogInterface.OnClickListener
{
    public final BattleFieldActivity activity;
    public final int stage;

    public BattleRetryListener(BattleFieldActivity activity, int stage)
    {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The fields are copied to locals before building the request.
        BattleFieldActivity activity = this.activity;
        int stage = this.stage;
        Single request = new SingleObserveOn<>(MyApplication.getApiService()
            .enterBattleField(PlayerState.instance.nickname) // nickname
            .subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
        // ConsumerSingleObserver routes success to the first consumer and error to the second.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new BattleEntranceCallback(activity, stage), new ReturnListener(activity));
        // Subscribing starts the request; nothing is sent until this call.
        request.subscribe(observer);
        // the same observer is tracked so it can be disposed later
        MyApplication.getMessageBuffer().add(observer);
    }
}
