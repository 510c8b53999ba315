/* Stand-in for Firebase Authentication's FirebaseUser: the signed-in account of the in-memory FirebaseAuth. */
package com.google.firebase.auth;

/**
 * Only the email is held, while Firebase's FirebaseUser also gives getUid() and other account
 * data.
 */
public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
