// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never fails,
// so nothing creates one; it exists for ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
