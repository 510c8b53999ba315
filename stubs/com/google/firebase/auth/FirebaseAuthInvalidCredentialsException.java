/* Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException, thrown by the in-memory FirebaseAuth stand-in. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * This takes only a message and has no getErrorCode(), unlike Firebase's class, which extends
 * FirebaseAuthException.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
