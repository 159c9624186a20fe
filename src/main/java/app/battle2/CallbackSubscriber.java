package app.battle2;

import app.reactive.ResponseCallback;

import app.subscriptions.Disposable;

import app.util.Callback;

import app.network.ApiResponse;

import app.handlers.CollectionMapper;

import app.requests.Request;

/**
 * Passes a response result to one callback and an error to the other; either callback may be null
 * and is then skipped.
 */
public final class CallbackSubscriber implements ResponseCallback {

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
        // The cast throws ClassCastException for anything that is not an ApiResponse, even when
        // successCallback is null.
        final ApiResponse result = (ApiResponse) obj;

        if (successCallback != null) {
            successCallback.invoke(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (errorCallback != null) {
            errorCallback.invoke(e);
        }
    }
}
