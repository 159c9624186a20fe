package app.listeners;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import data.UserData;

public final class GoldRewardObserver implements h9.o_2 {
    public final AchievementFragment fragment;

    @Override
    public final void f(Object o) {
        qb.d0_2 response = (qb.d0_2) o;
        if (response.a.x != 200) {
            Context context = fragment.V();
            Toast.makeText(context, response.a.x + "", 0).show();
            fragment.T().onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.V());
            builder.setTitle(R.string.achievements);
            builder.setMessage("10,000 Gold");
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            UserData user = UserData.current;
            user.setGold(user.getGold() + 10000L);
        }
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(fragment.V(), e.getMessage(), 0).show();
    }

    public GoldRewardObserver(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void c(i9.b_2 disposable) {
        MyApplication.getDisposables().a(disposable);
    }
}
