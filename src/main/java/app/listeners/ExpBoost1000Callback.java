package app.listeners;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.disposable.Disposable;
import app.error.ErrorDialogs;
import app.http.ApiResponse;
import app.reactive.ResponseCallback;

/**
 * Handles the reply to an achievement claim. On success it shows a dialog and adds 1000 to the
 * player's value.
 */
public final class ExpBoost1000Callback implements ResponseCallback {
    public final AchievementFragment owner;

    @Override
    public final void onSubscribe(Disposable d) {
        // The subscription is stored in the shared message buffer so that it can be disposed along
        // with the others there.
        MyApplication.getMessageBuffer().add(d);
    }

    public ExpBoost1000Callback(AchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNext(Object resp) {
        ApiResponse response = (ApiResponse) resp;

        // Any code other than 200 counts as a failure. The code is shown to the user and the host
        // activity goes back.
        if (response.raw.code != 200) {
            Context context = owner.V();
            MessageHelper.appendAndToast(new StringBuilder(), response.raw.code, "", context, 0);
            owner.T().onBackPressed();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.V());
            dialogBuilder.h(R.string.achievements);
            dialogBuilder.a.f = "Exp boost 1000EA";
            dialogBuilder.g(R.string.ok, null);
            dialogBuilder.j();

            PlayerState playerState = PlayerState.instance;
            // The new value is the one from getEvasion() plus 1000 and is written with
            // setIntellect. For example, 500 becomes 1500.
            playerState.setIntellect(playerState.getEvasion() + 1000L);
        }
    }

    @Override
    public final void onError(Throwable e) {
        Context context = owner.V();
        ErrorDialogs.show(e, context, 0);
    }
}
