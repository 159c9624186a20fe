// Stand-in for Firebase Auth's sign-in result (com.google.firebase.auth.AuthResult); not the real library.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
