/*
 * Handles the result of a network request made from the achievements screen. Its subscription
 * handle goes into the application's shared message buffer. An HTTP 200 response shows a reward
 * dialog and updates the player state. Any other status toasts the code and leaves the screen, and
 * a failure opens the shared error dialog.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import errors.ErrorDialogs;

public final class ApiResponseCallback implements SingleObserver {
    public final AchievementFragment owner;

    public ApiResponseCallback(AchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public void onSuccess(Object obj) {
        Response apiResponse = (Response) obj;
        // Only exactly 200 counts as success; any other code, including other 2xx codes, takes the
        // toast-and-back path.
        if (apiResponse.code() == 200) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("50,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 50000L);
            return;
        }
        Context context = owner.requireContext();
        // The builder starts empty and the suffix is empty, so the toast shows just the numeric
        // status, e.g. "404", for the short duration (0).
        MessageHelper.appendAndToast(new StringBuilder(), apiResponse.code(), "", context, 0);
        owner.requireActivity().onBackPressed();
    }

    @Override
    public void onError(Throwable th) {
        ErrorDialogs.show(th, owner.requireContext(), 0);
    }
}
