// Stand-in for Firebase Auth's Google provider (com.google.firebase.auth.GoogleAuthProvider); not the real library.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is ignored in this stub; Firebase Auth's credential keeps both tokens.
        return new AuthCredential(idToken);
    }
}
