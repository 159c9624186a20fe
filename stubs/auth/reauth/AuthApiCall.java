// Stand-in for Firebase Auth's internal base of a server call (ReauthenticateCredentialCall's base); not the real library.
package auth.reauth;

import authimpl.AuthUserImpl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class AuthApiCall {
    public final int kind;
    public Object app;
    public AuthUserImpl.Info accountInfo;
    public AuthUserImpl user;
    public Object resultListener;
    public Object tokenResponse;
    public Object serviceCallback;
    public ReauthTaskCallback taskCallback;

    protected AuthApiCall(int kind) {
        this.kind = kind;
    }

    public abstract void onResponse();

    public abstract String apiName();

    public abstract void dispatch(TaskCompletionSource compat, AuthService callback);

    public final void setResult(Object result) {
        taskCallback.source.setResult(result);
    }

    public final void setFailure(Status status) {
        taskCallback.source.setException(new com.google.android.gms.common.api.ApiException(status));
    }
}
