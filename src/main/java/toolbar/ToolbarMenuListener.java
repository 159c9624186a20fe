package toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.colosseum2.R;

import app.base.GameActivity;
import io.reactivex.functions.Function;
import retrofit2.Response;

/**
 * Checks the server's answer to the login of a Google account signed in through Firebase: the
 * account must be known (200 with a true body). Otherwise the Firebase session is signed out and
 * an error with the reason goes to the login screen's error callback.
 */
public final class ToolbarMenuListener implements Function {
    public final FirebaseUser user;

    public ToolbarMenuListener(FirebaseUser user) {
        this.user = user;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        Response response = (Response) value;
        Object body = response.body();
        // A code other than 200, or an empty body, fails with only the status code as the message,
        // e.g. "500". The Firebase session is kept in that case.
        if (response.code() != 200 || body == null) {
            throw new Exception("" + response.code());
        }
        if (!((Boolean) body).booleanValue()) {
            // Signs out before throwing, so a refused account leaves no Firebase user signed in.
            FirebaseAuth.getInstance().signOut();
            throw new Exception(GameActivity.instance.getString(R.string.not_found_account));
        }
        // On success the signed-in user is passed down the chain.
        return user;
    }
}
