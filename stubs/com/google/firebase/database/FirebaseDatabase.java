/* Stand-in for the Firebase Realtime Database, whose servers can't be reached here: a tree of values
 * under paths, kept in memory for this process. */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new TreeMap<>();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * These are sequential 20-character keys, not Firebase's time-and-random push IDs, though both
     * sort in push order.
     */
    String newKey() {
        return String.format("-K%018d", ++pushCount);
    }
}
