package app.listeners;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import app.error.ErrorDialogs;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

// Handles the response of the achievement reward request.
public final class ResponseHandler3 implements h9.o_2 {
    public final HostFragment host;

    public ResponseHandler3(HostFragment host) { this.host = host; }

    @Override public void c(i9.b_2 disposable) {
        MyApplication.getMessageBuffer().a(disposable);
    }

    @Override public void f(Object result) {
        HostFragment hostFragment = (HostFragment)host;
        qb.d0_2 response = (qb.d0_2)result;
        if (response.a.x != 200) {
            Context context = hostFragment.V();
            StringBuilder sb = new StringBuilder();
            sb.append(response.a.x);
            sb.append("");
            Toast.makeText(context, (CharSequence)sb.toString(), Toast.LENGTH_SHORT).show();
            hostFragment.T().onBackPressed();
        } else {
            AlertDialog.Builder d = new AlertDialog.Builder(hostFragment.V());
            d.h(R.string.achievements);
            d.a.f = "200,000 Gold";
            d.g(R.string.ok, null);
            d.j();
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() + 200000L);
        }
    }

    @Override public void onError(Throwable error) {
        ErrorDialogs.show(error, ((HostFragment)host).V(), 0);
    }
}
