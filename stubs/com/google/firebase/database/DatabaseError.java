/* Stand-in for the Firebase Realtime Database's DatabaseError; the in-memory tree never fails a read. */
package com.google.firebase.database;

/**
 * This has none of Firebase's getCode(), getMessage() or toException().
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
