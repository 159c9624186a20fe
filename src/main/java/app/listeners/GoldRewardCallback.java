/*
 * RxJava observer for one achievement-claim response on an AchievementFragment. A 200 response
 * shows a dialog reading 1,000 Gold and adds 1000 to the player's value; any other code is toasted
 * through MessageHelper and the host activity is backed out; a thrown error goes to ErrorDialogs.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

public final class GoldRewardCallback implements SingleObserver {
    public final AchievementFragment screen;

    public GoldRewardCallback(AchievementFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The Disposable is handed to the app-wide message buffer; this observer keeps no
        // reference to it.
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public final void onSuccess(Object result) {
        Response response = (Response) result;
        if (response.code() != 200) {
            Context context = this.screen.requireContext();
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
            this.screen.requireActivity().onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("1,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState playerState = PlayerState.instance;
            // The new value is getEnergyValue plus 1000, written back through setWisdom; e.g. 5000
            // becomes 6000.
            playerState.setWisdom(playerState.getEnergyValue() + 1000L);
        }
    }

    @Override
    public final void onError(Throwable th) {
        ErrorDialogs.show(th, this.screen.requireContext(), 0);
    }
}
