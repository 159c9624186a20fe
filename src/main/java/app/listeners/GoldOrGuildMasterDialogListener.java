/*
 * Dialog OK handler with two modes. Mode 0 reads a count typed into an EditText on the first shop
 * screen and buys that many items for 10,000 gold each. Any other mode sends a guild master change
 * for the chosen guild member. It shows a progress indicator, sends the request on the IO
 * scheduler and delivers the result on the main thread to ResponseHandler2 or MultiActionCallback,
 * both in mode 5. The observer is kept in the application's shared message buffer.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.model.ChangeGuildMaster;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;

public final class GoldOrGuildMasterDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GameActivity target;
    public final Object value;

    public GoldOrGuildMasterDialogListener(GameActivity activity, Object object, int mode) {
        this.mode = mode;
        this.target = activity;
        this.value = object;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        switch(mode) {
            case 0:
                Shop1Activity target = (Shop1Activity) this.target;
                EditText value = (EditText) this.value;
                String str = value.getText().toString();
                // Empty input does nothing; a count i costs i * 10000 gold, e.g. 3 costs 30000 and
                // calls purchaseItem(3, 30000, 10), while too little gold only shows a toast.
                if (!TextUtils.isEmpty(str)) {
                    int i = Integer.parseInt(str);
                    if (PlayerState.instance.getEnergyValue() < i * 10000) {
                        Toast.makeText(target, R.string.not_enough_gold, 0).show();
                    } else {
                        target.purchaseItem(i, i * 10000, 10);
                    }
                }
                return;
            default:
                MyGuildActivity target2 = (MyGuildActivity) this.target;
                GuildModel.User user = (GuildModel.User) this.value;
                // While the progress indicator is up a request is already running, so repeated
                // clicks send nothing.
                if (!target2.progressShown) {
                    target2.setProgressVisible(true);
                    PlayerState player = PlayerState.instance;
                    // The request carries the player's guild name and nickname followed by the
                    // selected member's nickname.
                    ChangeGuildMaster master = new ChangeGuildMaster(player.guildName, player.nickname, user.getNickname());
                    Single request = MyApplication.getApiService().changeGuildMaster(master).subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    Single observed = new SingleObserveOn<>(request, scheduler);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResponseHandler2(target2, 5), new MultiActionCallback(5, target2));
                    observed.subscribe(observer);
                    // ConsumerSingleObserver is itself a Disposable, so it can go into the same
                    // buffer that other callbacks fill in onSubscribe.
                    MyApplication.getMessageBuffer().add(observer);
                }
                return;
        }
    }
}
