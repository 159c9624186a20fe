/*
 * RxJava observer for one achievement-claim response on an AchievementFragment. A 200 response
 * shows an achievements dialog and adds 2000 to PlayerState's lucky value; any other code is
 * toasted through MessageHelper and the host activity is backed out; a thrown error goes to
 * ErrorDialogs.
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

public final class ExpBoostCallback2 implements SingleObserver {
    public final AchievementFragment screen;

    public ExpBoostCallback2(AchievementFragment screen) {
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
            builder.setMessage("3X!! Exp boost 2000EA");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState playerState = PlayerState.instance;
            // The new value is getLucky plus 2000, written through setLuckBonus; e.g. 150 becomes
            // 2150.
            playerState.setLuckBonus(playerState.getLucky() + 2000);
        }
    }

    @Override
    public final void onError(Throwable th) {
        ErrorDialogs.show(th, this.screen.requireContext(), 0);
    }
}
