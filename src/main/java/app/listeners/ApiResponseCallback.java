package app.listeners;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import errors.ErrorDialogs;

public final class ApiResponseCallback implements h9.o_2 {
    public final AchievementFragment owner;

    public ApiResponseCallback(AchievementFragment owner) {
        this.owner = owner;
    }

    /**
     * Stored in the application buffer so the request can be disposed with the others.
     */
    @Override
    public void c(i9.b_2 disposable) {
        MyApplication.getMessageBuffer().a(disposable);
    }

    @Override
    public void f(Object obj) {
        qb.d0_2 apiResponse = (qb.d0_2) obj;
        // HTTP 200 grants the reward; any other status is toasted and the screen closes.
        if (apiResponse.a.x == 200) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.V());
            builder.h(R.string.achievements);
            builder.a.f = "50,000 Gold";
            builder.g(R.string.ok, null);
            builder.j();
            // Adds the 50000 gold announced in the dialog to the current balance.
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 50000L);
            return;
        }
        Context context = owner.V();
        MessageHelper.appendAndToast(new StringBuilder(), apiResponse.a.x, "", context, 0);
        // On failure the host activity leaves the screen.
        owner.T().onBackPressed();
    }

    @Override
    public void onError(Throwable th) {
        ErrorDialogs.show(th, owner.V(), 0);
    }
}
