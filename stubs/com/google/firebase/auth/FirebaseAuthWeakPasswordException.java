/* Stand-in for Firebase Authentication's FirebaseAuthWeakPasswordException, thrown by the in-memory FirebaseAuth stand-in. */
package com.google.firebase.auth;

/**
 * There is no getReason() and no error code here, unlike Firebase's weak-password exception.
 */
public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
