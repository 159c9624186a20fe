/*
 * RxJava observer for a Shop1Activity purchase request whose cost arrives in a shared
 * AtomicInteger. Only a 204 response counts as success: the cost is subtracted from the player's
 * value, the gold label is reformatted, and a null entry is appended to the item list.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import app.battle2.PlayerState;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.util.MyApplication;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopPurchaseCallback implements SingleObserver {
    public final Shop1Activity activity;
    public final AtomicInteger amount;

    public ShopPurchaseCallback(Shop1Activity activity, AtomicInteger atomicInteger) {
        this.activity = activity;
        this.amount = atomicInteger;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public final void onSuccess(Object result) {
        Response response = (Response) result;
        // Any other status, even 200, is just toasted as its number and changes nothing.
        if (response.code() != 204) {
            Toast.makeText(this.activity, "" + response.code(), 0).show();
            return;
        }
        PlayerState playerState = PlayerState.instance;
        // The amount is read when the response arrives, so its value at that moment is charged;
        // e.g. 5000 minus 1200 leaves 3800.
        playerState.setWisdom(playerState.getEnergyValue() - this.amount.get());
        Shop1Activity shop1Activity = this.activity;
        shop1Activity.goldText.setText(shop1Activity.getString(R.string.gold, shop1Activity.numberFormat.format(PlayerState.instance.getEnergyValue())));
        PlayerState.instance.items.add(null);
    }

    @Override
    public final void onError(Throwable th) {
        // Only the error path hides the progress indicator here.
        this.activity.setProgressVisible(false);
        Toast.makeText(this.activity, th.getMessage(), 0).show();
    }
}
