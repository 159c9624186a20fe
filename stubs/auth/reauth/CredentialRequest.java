// Stand-in for Firebase Auth's internal sign-in request made from a credential; not the real library.
package auth.reauth;

import com.google.firebase.auth.AuthCredential;

public final class CredentialRequest {
    public final AuthCredential credential;
    public final String accountName;
    public boolean enabled = true;

    public CredentialRequest(AuthCredential credential, String accountName) {
        this.credential = credential;
        this.accountName = accountName;
    }
}
