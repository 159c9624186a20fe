package app.listeners;

import app.base.GameActivity;

import com.telvero.colosseum2.util.MyApplication;

import errors.ErrorDialogs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Sends the won auction item by mail; the screen is already updated, so only a failure (after the
 * retries) is shown.
 */
public final class MailSendObserver implements SingleObserver {

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The disposable is added to the application's message buffer, as other requests do.
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public final void onSuccess(Object response) {
    }

    @Override
    public final void onError(Throwable error) {
        // The error is shown on GameActivity.instance, whichever game screen that is now.
        ErrorDialogs.show(error, GameActivity.instance, 0);
    }
}
