/*
 * Dialog button handler that makes the SplashActivity retry its automatic login by calling
 * autoLogin; the button index is not checked, so any button bound to it retries.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.SplashActivity;

public final class SplashRetryListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SplashActivity activity = this.activity;
        int code = SplashActivity.defaultCode;
        activity.autoLogin();
    }
}
