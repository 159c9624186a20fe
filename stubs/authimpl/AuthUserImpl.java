// Stand-in for Firebase Auth's internal user implementation (the user built from an account-info response); not the real library.
package authimpl;

import com.google.firebase.auth.FirebaseUser;

public class AuthUserImpl extends FirebaseUser {
    public final Info info;

    public AuthUserImpl(Info info) {
        super(info.accountId, info.email);
        this.info = info;
    }

    public String accountId() {
        return info.accountId;
    }

    /** The account info the server returned for the user. */
    public static class Info {
        public final String accountId;
        public final String email;

        public Info(String accountId, String email) {
            this.accountId = accountId;
            this.email = email;
        }
    }
}
