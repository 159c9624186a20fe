/*
 * Handles the reply to an achievement reward request as a Retrofit Response. A status other than
 * 200 shows a toast and backs out of the screen. A 200 shows a reward dialog and credits the
 * player. Errors become an error dialog, and each subscription's Disposable is stored in the app's
 * shared message buffer.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;

import app.battle2.PlayerState;
import errors.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class AchievementRewardCallback implements SingleObserver
{
    public final AchievementFragment host;

    @Override
    public final void onSuccess(Object result)
    {
        Response response = (Response) result;
        // Only exactly 200 counts as success, so a 201 or 204 also takes this failure branch.
        if (response.code() != 200) {
            Context context = host.requireContext();
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
            host.requireActivity().onBackPressed();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("20,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState player = PlayerState.instance;
            // The credit is getEnergyValue plus 20000, written through setWisdom, so a value of
            // 5000 becomes 25000.
            player.setWisdom(player.getEnergyValue() + 20000L);
        }
    }

    @Override
    public final void onError(Throwable e)
    {
        ErrorDialogs.show(e, host.requireContext(), 0);
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        // The buffer is the same one the dialog listeners here use for their own observers.
        MyApplication.getMessageBuffer().add(disposable);
    }

    public AchievementRewardCallback(AchievementFragment host)
    {
        this.host = host;
    }
}
