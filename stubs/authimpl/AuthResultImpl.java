// Stand-in for Firebase Auth's internal sign-in result; not the real library.
package authimpl;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public class AuthResultImpl implements AuthResult {
    private final AuthUserImpl user;

    public AuthResultImpl(AuthUserImpl user) {
        this.user = user;
    }

    @Override
    public FirebaseUser getUser() {
        return user;
    }
}
