package com.telvero.colosseum2;

import com.telvero.colosseum2.util.MyApplication;

/**
 * Same as ApplicationStateReset: h() clears the stored user session.
 */
public final class ApplicationStateResetAlt extends androidx.activity.result.c_2 {
    @Override
    public final void h() {
        MyApplication.userSession = null;
    }
}
