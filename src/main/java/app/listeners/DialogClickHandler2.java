/*
 * Handles a dialog button press in one of two activities, chosen by kind. Kind 0 sends a guild
 * request built from the player's guild name and nickname, with networking on the io scheduler and
 * callbacks on the main thread, and keeps the observer in the application's message buffer. Any
 * other kind leaves the auction screen through its static exitAuction helper.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.util.MyApplication;

import java.util.HashMap;
import java.util.Map;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final GameActivity target;

    public DialogClickHandler2(GameActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // MainActivity: guild request
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // This lock and flag are the same ones the main screen's other click handlers use,
                // so only one request runs at a time; a press while locked only shows a toast.
                synchronized (activity.lock) {
                    if (activity.clickLocked) {
                        Toast.makeText(activity, "please wait", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.clickLocked = true;
                }

                Map<String, String> params = new HashMap<>();
                params.put("guildName", PlayerState.instance.guildName);
                params.put("nickname", PlayerState.instance.nickname);
                Single request = MyApplication.getApiService().sendGuildRequest(params).subscribeOn(Schedulers.io());
                Single observable = new SingleObserveOn<>(request, AndroidSchedulers.mainThread());
                // ConsumerSingleObserver takes an onSuccess consumer and then an onError consumer,
                // so ResponseHandler receives the reply and CallbackDispatcher receives any
                // failure.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResponseHandler(0, activity),
                        new CallbackDispatcher(4, activity));
                observable.subscribe(observer);
                // Storing the observer keeps a reference to this subscription after the method
                // returns.
                MyApplication.getMessageBuffer().add(observer);
                return;

            // WorldBoss2AuctionActivity: invokeBackPressed
            default:
                WorldBoss2AuctionActivity.exitAuction((WorldBoss2AuctionActivity) this.target);
                return;
        }
    }
}
