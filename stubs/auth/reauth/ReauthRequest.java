// Stand-in for Firebase Auth's internal reauthentication request; not the real library.
package auth.reauth;

public final class ReauthRequest {
    public final CredentialRequest request;

    public ReauthRequest(CredentialRequest request) {
        this.request = request;
    }
}
