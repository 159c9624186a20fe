package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Clears the globally stored login result when invoked.
 */
public final class SessionResetCallback extends androidx.activity.result.c_2 {
    @Override
    public void h() {
        MyApplication.lastResult = null;
    }
}
