package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

public final class ResultStateReset extends androidx.activity.result.c_2 {

    @Override
    public final void h() {
        MyApplication.userSession = null;
    }
}
