// Stand-in for Firebase Auth's internal request builder (the sign-in request made from a credential); not the real library.
package requests;

import auth.reauth.CredentialRequest;

import com.google.firebase.auth.AuthCredential;

public final class CredentialRequests {
    public static CredentialRequest fromCredential(AuthCredential credential, String accountName) {
        return new CredentialRequest(credential, accountName);
    }
}
