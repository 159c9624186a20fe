// Stand-in for Firebase Auth (com.google.firebase.auth): keeps accounts in memory; not the real library.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * A taken email fails the task with IllegalStateException, and any password is accepted;
     * Firebase Auth rejects weak passwords and fails with FirebaseAuthUserCollisionException.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use"));
        }
        passwords.put(email, password);
        return signIn(account(email));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!accounts.containsKey(email) || !password.equals(passwords.get(email))) {
            return Tasks.forException(new IllegalArgumentException("Wrong email or password"));
        }
        return signIn(accounts.get(email));
    }

    /** A Google credential signs in the account its ID token names (the token's e-mail claim). */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The token's signature goes unchecked, and a token that is not a JWT becomes the account
        // key; Firebase Auth verifies the token with its servers.
        String email = credential.idToken;
        try {
            String[] parts = credential.idToken.split("\\.");
            email = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE))).getString("email");
        } catch (Exception notJwt) {
            // A plain token stands for its own account.
        }
        return signIn(account(email));
    }

    private FirebaseUser account(String email) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString(), email);
            accounts.put(email, user);
        }
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
