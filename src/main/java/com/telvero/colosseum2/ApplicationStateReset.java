package com.telvero.colosseum2;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Clears the stored user session when h() is called.
 */
public final class ApplicationStateReset extends androidx.activity.result.c_2 {
    @Override
    public final void h() {
        MyApplication.userSession = null;
    }
}
