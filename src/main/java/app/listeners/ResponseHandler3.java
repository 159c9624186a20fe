/*
 * Observes the achievement reward request, and its subscription goes into the application's
 * message buffer. A 200 reply shows a reward dialog and adds 200,000 locally. Any other status
 * shows the code and backs out of the host, and a failed request opens the shared error dialog.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import errors.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

// Handles the response of the achievement reward request.
public final class ResponseHandler3 implements SingleObserver {
    public final AchievementFragment host;

    public ResponseHandler3(AchievementFragment host) { this.host = host; }

    @Override public void onSubscribe(Disposable disposable) {
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override public void onSuccess(Object result) {
        AchievementFragment hostFragment = (AchievementFragment)host;
        Response response = (Response)result;
        // Gold is added only on 200; other codes leave PlayerState untouched.
        if (response.code() != 200) {
            Context context = hostFragment.requireContext();
            StringBuilder sb = new StringBuilder();
            sb.append(response.code());
            sb.append("");
            Toast.makeText(context, (CharSequence)sb.toString(), Toast.LENGTH_SHORT).show();
            hostFragment.requireActivity().onBackPressed();
        } else {
            AlertDialog.Builder d = new AlertDialog.Builder(hostFragment.requireContext());
            d.setTitle(R.string.achievements);
            d.setMessage("200,000 Gold");
            d.setPositiveButton(R.string.ok, null);
            d.show();
            // Added through setWisdom on top of getEnergyValue, the same pair that the shop
            // purchases use.
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 200000L);
        }
    }

    @Override public void onError(Throwable error) {
        // A failed request lands here instead of in onSuccess, so no gold is added.
        ErrorDialogs.show(error, ((AchievementFragment)host).requireContext(), 0);
    }
}
