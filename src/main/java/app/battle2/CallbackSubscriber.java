/*
 * Bridges an RxJava Single to two optional Callback handlers: a success value goes to
 * successCallback as a Retrofit Response, an error goes to errorCallback, and a null handler is
 * simply skipped.
 */
package app.battle2;



import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import app.util.Callback;


import app.mapper.CollectionMapper;

import app.shop.Request;

public final class CallbackSubscriber implements SingleObserver {

    public final Callback successCallback;

    public final Callback errorCallback;

    public CallbackSubscriber(Request successCallback, CollectionMapper errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(Object obj) {
        // A value that is not a Response throws ClassCastException here, before any callback runs.
        final Response result = (Response) obj;

        if (successCallback != null) {
            successCallback.onResult(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (errorCallback != null) {
            errorCallback.onResult(e);
        }
    }
}
