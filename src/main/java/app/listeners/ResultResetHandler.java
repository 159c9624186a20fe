package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Resetting the result clears the stored user session.
 */
public final class ResultResetHandler extends androidx.activity.result.c_2 {
    @Override
    public final void h() {
        MyApplication.userSession = null;
    }
}
