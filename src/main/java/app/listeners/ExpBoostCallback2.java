package app.listeners;

import android.content.Context;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;
import app.errors.ErrorDialogs;

public final class ExpBoostCallback2 implements h9.o_2 {
    public final AchievementFragment screen;

    public ExpBoostCallback2(AchievementFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void c(i9.b_2 disposable) {
        // Subscription is kept in the shared buffer so it can be disposed with the others.
        MyApplication.getMessageBuffer().a(disposable);
    }

    @Override
    public final void f(Object result) {
        qb.d0_2 response = (qb.d0_2) result;
        // Any status but 200 shows the code and leaves the screen, granting nothing.
        if (response.a.x != 200) {
            Context context = this.screen.V();
            ToastUtils.appendAndShow(new StringBuilder(), response.a.x, "", context, 0);
            this.screen.T().onBackPressed();
        } else {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.screen.V());
            builder.h(R.string.achievements);
            builder.a.f = "3X!! Exp boost 2000EA";
            builder.g(R.string.ok, null);
            builder.j();
            PlayerState playerState = PlayerState.instance;
            // Boost of 2000 is added to the lucky value, e.g. 500 becomes 2500.
            playerState.setLuckBonus(playerState.getLucky() + 2000);
        }
    }

    @Override
    public final void onError(Throwable th) {
        ErrorDialogs.show(th, this.screen.V(), 0);
    }
}
