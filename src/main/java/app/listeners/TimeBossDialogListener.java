/*
 * Handles dialog choices in two modes: mode 0 is a time boss menu on MainActivity guarded by a
 * shared click lock, and any other mode buys an experience item in the shop for gems. The purchase
 * is logged to the server asynchronously, while the gem and experience changes apply locally at
 * once.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.TimeBossActivity;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.push.DelayedResetTask;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class TimeBossDialogListener implements DialogInterface.OnClickListener
{
    public final int mode;

    public final Object target;

    public TimeBossDialogListener(int mode,Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        switch (this.mode)
        {
            case 0:
            {
                MainActivity activity = (MainActivity) this.target;
                // The check and the set share clickLock, so two quick taps cannot both pass; the
                // second sees clickLocked and gets the toast.
                synchronized (activity.clickLock) {
                    if (activity.clickLocked) {
                        Toast.makeText(activity, "please wait", 0).show();
                        return;
                    }
                    activity.clickLocked = true;
                }
                // DelayedResetTask is posted one second later on this thread's looper; the lock is
                // taken even when the chosen index is neither 0 nor 1.
                new Handler().postDelayed(new DelayedResetTask(2, activity), 1000L);
                if (i == 0) {
                    activity.startActivity(new Intent(activity, TimeBossActivity.class));
                } else if (i == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.help);
                    builder.setMessage(R.string.timeboss_help);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
                break;
            }
            default:
            {
                ShopFragment fragment = (ShopFragment) this.target;
                // 490 gems is both the price checked here and the amount taken below.
                if (PlayerState.instance.getGem() < 490) {
                    Toast.makeText(fragment.requireContext(), R.string.not_enough_gem, 0).show();
                } else {
                    // The log records the gold and gem totals from before the deduction, since it
                    // is built first.
                    Single request = MyApplication.getApiService().logShop(new LogShopModel("exp2_1", 1, PlayerState.instance.getGold(), PlayerState.instance.getGem()))
                            .subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    Single source = new SingleObserveOn<>(request, scheduler);
                    RaidFilter callback = new RaidFilter(4);
                    BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(callback);
                    source.subscribe(observer);
                    // The observer is both subscribed and registered with the message buffer.
                    MyApplication.getMessageBuffer().add(observer);
                    PlayerState player = PlayerState.instance;
                    // Local state changes right away without waiting for the log result; for
                    // example, 600 gems and 10,000 exp become 110 gems and 55,000 exp.
                    player.setGem(player.getGem() - 490);
                    PlayerState current = PlayerState.instance;
                    current.setExp(current.getExp() + 45000L);
                    // Refreshes the fragment's currency display after both changes.
                    fragment.updateCurrencyLabels();
                }
            }
        }


    }
}
