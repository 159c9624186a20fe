// Stand-in for Firebase Auth's signed-in user (com.google.firebase.auth.FirebaseUser); not the real library.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    protected FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
