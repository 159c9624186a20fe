package app.listeners;

import android.content.Context;

import androidx.appcompat.app.d_2;

import app.battle2.PlayerState;
import app.error.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class AchievementRewardCallback3 implements h9.o_2 {
    
    public final AchievementFragment presenter;
    
    public AchievementRewardCallback3(AchievementFragment fragment) {
        presenter = fragment;
    }
    
    @Override
    public final void c(i9.b_2 d) {
        MyApplication.getMessageBuffer().a(d);
    }
    
    @Override
    public final void f(Object response) {
        qb.d0_2 resp = (qb.d0_2) response;
        if (resp.a.x != 200) {
            Context ctx = presenter.V();
            ToastHelper.show(new StringBuilder(), resp.a.x, "", ctx, 0);
            presenter.T().onBackPressed();
        } else {
            d_2.a_2 dlg = new d_2.a_2(presenter.V());
            dlg.h(R.string.achievements);
            dlg.a.f = "2,000,000 Gold";
            dlg.g(
                    R.string.ok,
                    null);
            dlg.j();
            PlayerState.instance.setWisdom(
                    PlayerState.instance.getEnergyValue() + 2000000L);
        }
    }
    
    @Override
    public final void onError(Throwable error) {
        ErrorDialogs.show(error, presenter.V(), 0);
    }
}
