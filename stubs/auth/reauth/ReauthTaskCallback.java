// Stand-in for Firebase Auth's internal link from a server call to its task; not the real library.
package auth.reauth;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthTaskCallback {
    public final AuthApiCall call;
    public final TaskCompletionSource source;

    public ReauthTaskCallback(AuthApiCall call, TaskCompletionSource source) {
        this.call = call;
        this.source = source;
    }
}
