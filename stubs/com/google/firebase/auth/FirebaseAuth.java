/* Stand-in for Firebase Authentication, whose servers can't be reached here: accounts by email and
 * password, kept in memory for this process. Each call answers with a completed Task, except that an
 * empty reset address is refused at once, as the real call refuses it. */
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;
    private FirebaseException failure;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Makes each later sign-in or sign-up fail with this error, as a lost network does; null ends it. */
    public void failWith(FirebaseException failure) {
        this.failure = failure;
    }

    /**
     * An empty email or password gives a failed Task here, such as the weak-password failure for
     * an empty password. Firebase's call throws IllegalArgumentException at once for either.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (failure != null)
            return Tasks.forException(failure);
        if (password.length() < 6)
            return Tasks.forException(new FirebaseAuthWeakPasswordException("The given password is invalid."));
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        if (passwords.containsKey(email))
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use."));
        passwords.put(email, password);
        return signIn(email);
    }

    /**
     * Firebase throws IllegalArgumentException for an empty email or password, while here they
     * only fail the Task.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (failure != null)
            return Tasks.forException(failure);
        if (!passwords.containsKey(email))
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user with this email."));
        if (!passwords.get(email).equals(password))
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid."));
        return signIn(email);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (email.isEmpty())
            throw new IllegalArgumentException("Given String is empty or null");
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
