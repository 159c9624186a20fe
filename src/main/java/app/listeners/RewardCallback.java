/*
 * Receives the result of an achievement claim. On HTTP 200 it shows a 5,000 gold dialog and
 * credits the player. On any other status it shows the code and leaves the screen, and on a
 * transport error it passes the error to ErrorDialogs. Its subscription is registered in the
 * application's message buffer.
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

public final class RewardCallback
    implements SingleObserver
{

    public RewardCallback(AchievementFragment achievementfragment)
    {
        host = achievementfragment;
    }

    public final void onError(Throwable throwable)
    {
        ErrorDialogs.show(throwable, host.requireContext(), 0);
    }

    public final void onSuccess(Object obj)
    {
        Response response = (Response)obj;
        if (response.code() != 200)
        {
            Context context = host.requireContext();
            // The status code is appended to an empty prefix and shown as a short toast before
            // navigating back.
            MessageHelper.appendAndToast(new StringBuilder(), response.code(), "", context, 0);
            host.requireActivity().onBackPressed();
            return;
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
            builder.setTitle(R.string.achievements);
            builder.setMessage("5,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            PlayerState playerstate = PlayerState.instance;
            // Adds 5000 to the value from getEnergyValue and stores the sum through setWisdom,
            // after the dialog is shown.
            playerstate.setWisdom(playerstate.getEnergyValue() + 5000L);
            return;
        }
    }

    public final void onSubscribe(Disposable disposable)
    {
        // The Disposable is added to the application's shared buffer instead of being kept on this
        // object.
        MyApplication.getMessageBuffer().add(disposable);
    }

    public final AchievementFragment host;
}
