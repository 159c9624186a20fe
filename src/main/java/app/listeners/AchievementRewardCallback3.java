/*
 * Handles the reply to an achievement reward request. A non-200 reply is reported and closes the
 * screen. A 200 reply shows a reward dialog and credits the player. Errors raised by the request
 * itself go to the shared error dialog helper.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import errors.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class AchievementRewardCallback3 implements SingleObserver {
    
    public final AchievementFragment presenter;
    
    public AchievementRewardCallback3(AchievementFragment fragment) {
        presenter = fragment;
    }
    
    @Override
    public final void onSubscribe(Disposable d) {
        // Keeping the Disposable in the application-wide buffer lets it be disposed together with
        // other pending requests.
        MyApplication.getMessageBuffer().add(d);
    }
    
    @Override
    public final void onSuccess(Object response) {
        Response resp = (Response) response;
        // Only HTTP 200 counts as success. Any other status is toasted through MessageHelper, and
        // the fragment is left through back navigation.
        if (resp.code() != 200) {
            Context ctx = presenter.requireContext();
            MessageHelper.appendAndToast(new StringBuilder(), resp.code(), "", ctx, 0);
            presenter.requireActivity().onBackPressed();
        } else {
            AlertDialog.Builder dlg = new AlertDialog.Builder(presenter.requireContext());
            dlg.setTitle(R.string.achievements);
            dlg.setMessage("2,000,000 Gold");
            dlg.setPositiveButton(
                    R.string.ok,
                    null);
            dlg.show();
            // Adds 2,000,000 to getEnergyValue and stores the sum through setWisdom, the same
            // amount the dialog shows. For example, 500 becomes 2,000,500.
            PlayerState.instance.setWisdom(
                    PlayerState.instance.getEnergyValue() + 2000000L);
        }
    }
    
    @Override
    public final void onError(Throwable error) {
        ErrorDialogs.show(error, presenter.requireContext(), 0);
    }
}
