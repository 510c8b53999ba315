/* Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException, thrown by the in-memory FirebaseAuth stand-in. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * This takes only a message and has no getErrorCode(), unlike Firebase's class, which extends
 * FirebaseAuthException.
 */
public class FirebaseAuthInvalidUserException extends FirebaseException {
    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
