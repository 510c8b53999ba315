/* Stand-in for Firebase Instance ID, whose servers can't be reached here: one token for this install. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * This is a random UUID, not a registration token, and it is never null, unlike Firebase's
     * getToken() before a token exists.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
