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
 * Handles the reply to an achievement claim. On success it shows a dialog and adds 2000 to the
 * player's value.
 */
public final class ExpBoost2000Callback implements ResponseCallback {
    public final AchievementFragment owner;

    @Override
    public final void onSubscribe(Disposable d) {
        // The subscription is kept in the shared buffer so that it can be disposed later.
        MyApplication.getMessageBuffer().add(d);
    }

    public ExpBoost2000Callback(AchievementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNext(Object resp) {
        ApiResponse response = (ApiResponse) resp;

        // Any code other than 200 is reported to the user and the host activity goes back.
        if (response.raw.code != 200) {
            Context context = owner.V();
            MessageHelper.appendAndToast(new StringBuilder(), response.raw.code, "", context, 0);
            owner.T().onBackPressed();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.V());
            dialogBuilder.h(R.string.achievements);
            dialogBuilder.a.f = "Exp boost 2000EA";
            dialogBuilder.g(R.string.ok, null);
            dialogBuilder.j();

            PlayerState playerState = PlayerState.instance;
            // The value from getEvasion() plus 2000 is written with setIntellect. For example, 500
            // becomes 2500.
            playerState.setIntellect(playerState.getEvasion() + 2000L);
        }
    }

    @Override
    public final void onError(Throwable e) {
        Context context = owner.V();
        ErrorDialogs.show(e, context, 0);
    }
}
