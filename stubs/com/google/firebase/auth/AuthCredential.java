// Stand-in for Firebase Auth's credential (com.google.firebase.auth.AuthCredential); not the real library.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
