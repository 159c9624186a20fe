/*
 * Observes the result of one request. With HTTP 200 it shows an achievements dialog and credits
 * gold. Any other status is reported through MessageHelper and the hosting screen is backed out
 * of. The subscription is added to the application's message buffer, and a transport failure shows
 * an error dialog.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import errors.ErrorDialogs;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

// Result of the achievement reward request: grants 100,000 gold on HTTP 200.
public final class ApiResponseCallback2 implements SingleObserver {

    public final AchievementFragment owner;

    public ApiResponseCallback2(AchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Object result) {
        Response response = (Response) result;
        AlertDialog.Builder builder;
        // Only exactly 200 counts as success; for example, 201 or 204 take the error path.
        if (response.code() == 200) {
            builder = new AlertDialog.Builder(this.owner.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("100,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            // Gold is set from getEnergyValue() plus 100000. For example, 250000 becomes 350000.
            PlayerState.instance.setGold(PlayerState.instance.getEnergyValue() + 100000L);
        } else {
            Context context = owner.requireContext();
            // The status code, for example 404, is handed to appendAndToast with an empty text and
            // a fresh builder.
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
            // The back press on the activity runs after the message, so the user leaves the screen
            // once the message is shown.
            this.owner.requireActivity().onBackPressed();
        }
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public void onError(final Throwable e) {
        ErrorDialogs.show(e, owner.requireContext(), 0);
    }
}
