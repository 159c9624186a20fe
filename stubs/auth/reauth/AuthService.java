// Stand-in for Firebase Auth's internal service that sends a call to the auth server; not the real library.
package auth.reauth;

public interface AuthService {
    void reauthenticate(ReauthRequest request, Object serviceCallback);
}
