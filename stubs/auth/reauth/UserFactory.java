// Stand-in for Firebase Auth's internal builder of a user from account info; not the real library.
package auth.reauth;

import authimpl.AuthUserImpl;

public final class UserFactory {
    public static AuthUserImpl fromResponse(Object app, AuthUserImpl.Info accountInfo) {
        return new AuthUserImpl(accountInfo);
    }
}
