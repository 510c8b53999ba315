/* Stand-in for Firebase Authentication, whose servers can't be reached here: accounts by email and
 * password, kept in memory for this process. Each call answers with a completed Task. */
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (password.length() < 6)
            return Tasks.forException(new FirebaseAuthWeakPasswordException("The given password is invalid."));
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        if (passwords.containsKey(email))
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use."));
        passwords.put(email, password);
        return signIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!passwords.containsKey(email))
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user with this email."));
        if (!passwords.get(email).equals(password))
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid."));
        return signIn(email);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email))
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user with this email."));
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signIn(String email) {
        currentUser = new FirebaseUser(email);
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
