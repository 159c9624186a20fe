/*
 * Reauthenticates the signed-in user with a credential. The constructor builds a request from the
 * credential and account name, dispatch sends it to the auth service with the shared service
 * callback, and onResponse turns the returned account info into a user and accepts it only when
 * its account id matches the current user's.
 */
package auth.reauth;

import com.google.firebase.auth.AuthCredential;

import authimpl.AuthResultImpl;
import authimpl.AuthUserImpl;
import authimpl.UserUpdateCallback;

import com.google.android.gms.common.api.Status;

import requests.CredentialRequests;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthenticateCredentialCall extends AuthApiCall {
    private final ReauthRequest authHelper;

    public ReauthenticateCredentialCall(AuthCredential credential, String accountName) {
        super(2);
        if (credential == null) {
            throw new NullPointerException("credential cannot be null");
        }
        CredentialRequest request = CredentialRequests.fromCredential(credential, accountName);
        // The request's enabled flag is cleared before it is wrapped for sending.
        request.enabled = false;
        this.authHelper = new ReauthRequest(request);
    }

    @Override
    public final void onResponse() {
        AuthUserImpl fetchResponse = UserFactory.fromResponse(this.app, this.accountInfo);
        // Only accept the result when it belongs to the same account
        if (this.user.accountId().equalsIgnoreCase(fetchResponse.info.accountId)) {
            ((UserUpdateCallback) this.resultListener).onUserUpdated(this.tokenResponse, fetchResponse);
            setResult(new AuthResultImpl(fetchResponse));
        } else {
            // A different account fails the task with status code 17024 and no message.
            setFailure(new Status(17024, null));
        }
    }

    @Override
    public final String apiName() {
        return "reauthenticateWithCredentialWithData";
    }

    @Override
    public final void dispatch(TaskCompletionSource compat, AuthService callback) {
        // The task callback pairs this call with the task source and is set before the request
        // goes out.
        taskCallback = new ReauthTaskCallback(this, compat);
        callback.reauthenticate(this.authHelper, this.serviceCallback);
    }
}
