// Stand-in for Firebase Realtime Database's Query: a path in the in-memory tree, optionally
// ordered by one child's value.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChild;

    Query(FirebaseDatabase database, List<String> path, String orderByChild) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path);
    }

    /** The whole tree lives in memory, so it is always synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListenerForSingleValueEvent(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeEventListener(this, listener);
    }

    DataSnapshot snapshot(Object value) {
        return new DataSnapshot(new DatabaseReference(database, path), value, orderByChild);
    }
}
