/*
 * Receives the server's answer to an achievement claim: on status 200 it shows an "Exp boost
 * 1000EA" dialog and raises a PlayerState value by 1000, otherwise it reports the status code and
 * leaves the screen. Request failures are passed to ErrorDialogs.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

public final class ExpBoost1000Callback implements SingleObserver {
    public final AchievementFragment owner;

    @Override
    public final void onSubscribe(Disposable d) {
        // Each subscription is added to the application's message buffer, where the other request
        // listeners in this package also register theirs.
        MyApplication.getMessageBuffer().add(d);
    }

    public ExpBoost1000Callback(AchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object resp) {
        Response response = (Response) resp;

        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (response.code() != 200) {
            Context context = owner.requireContext();
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
            owner.requireActivity().onBackPressed();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.requireContext());
            dialogBuilder.setTitle(R.string.achievements);
            dialogBuilder.setMessage("Exp boost 1000EA");
            dialogBuilder.setPositiveButton(R.string.ok, null);
            dialogBuilder.show();

            PlayerState playerState = PlayerState.instance;
            // Adds 1000 to the value read by getEvasion and stores the sum through setIntellect; a
            // value of 500 becomes 1500.
            playerState.setIntellect(playerState.getEvasion() + 1000L);
        }
    }

    @Override
    public final void onError(Throwable e) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the error arrives.
        Context context = owner.requireContext();
        ErrorDialogs.show(e, context, 0);
    }
}
