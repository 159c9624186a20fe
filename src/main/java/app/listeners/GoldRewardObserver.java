/*
 * Handles the reply to a reward request. A 200 reply shows a dialog and adds 10,000 gold to the
 * local player; any other status shows the code and triggers the activity's back action, and a
 * failure shows its message.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;

public final class GoldRewardObserver implements SingleObserver {
    public final AchievementFragment fragment;

    @Override
    public final void onSuccess(Object o) {
        Response response = (Response) o;
        // Only 200 counts as success; any other code, e.g. 404, is shown as a short toast (0 is
        // Toast.LENGTH_SHORT) before going back.
        if (response.code() != 200) {
            Context context = fragment.requireContext();
            Toast.makeText(context, response.code() + "", 0).show();
            fragment.requireActivity().onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("10,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState user = PlayerState.instance;
            // The gold is added on the client only after a 200 reply, and the amount matches the
            // dialog text.
            user.setGold(user.getGold() + 10000L);
        }
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(fragment.requireContext(), e.getMessage(), 0).show();
    }

    public GoldRewardObserver(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The subscription is stored in the app's message buffer alongside the other observers'
        // subscriptions.
        MyApplication.getMessageBuffer().add(disposable);
    }
}
