// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;
    private final String orderByChild;

    DataSnapshot(DatabaseReference ref, Object value, String orderByChild) {
        this.ref = ref;
        this.value = value;
        this.orderByChild = orderByChild;
    }

    /** A Map for a node with children, else Long, Double, String, Boolean, or null if absent. */
    public Object getValue() {
        // A node whose keys run 0, 1, 2 and so on stays a Map here, while the real client can
        // return such array-like data as a List.
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, FirebaseDatabase.get(value,
                child.path.subList(ref.path.size(), child.path.size())), null);
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** Children in key order, or by the query's child value (absent, numbers, strings). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (String key : FirebaseDatabase.castMap(value).keySet()) {
                children.add(child(key));
            }
        }
        if (orderByChild != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    int result = compareValues(a.child(orderByChild).value, b.child(orderByChild).value);
                    return result != 0 ? result : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((String) a).compareTo((String) b);
    }

    /**
     * Only three ranks exist here; the real client orders absent first, then false, then true,
     * then numbers, then strings, then objects.
     */
    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Number ? 1 : 2;
    }
}
