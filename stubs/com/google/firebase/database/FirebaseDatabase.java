// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory JSON tree for the
// process. Value listeners get their events posted on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Keys that are 32-bit integers come first in numeric order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aInt = a.matches("-?[1-9]\\d{0,8}|0"), bInt = b.matches("-?[1-9]\\d{0,8}|0");
            if (aInt && bInt) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return aInt ? -1 : bInt ? 1 : a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Root of the tree: TreeMaps (never changed once stored), Long, Double, String, Boolean. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long pushCount;

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastValue;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** 8 characters of time then 12 of a process-wide counter, so keys sort in creation order. */
    String nextPushKey() {
        StringBuilder key = new StringBuilder();
        long time = System.currentTimeMillis();
        long count = pushCount++;
        for (int i = 7; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt((int) (time >>> (6 * i)) & 63));
        }
        for (int i = 11; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt(i > 9 ? 0 : (int) (count >>> (6 * i)) & 63));
        }
        return key.toString();
    }

    /** Replaces the node at path and queues an event for every listener whose value changed. */
    void write(List<String> path, Object value) {
        root = put(root, path, 0, normalize(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            Object current = get(root, registration.query.path);
            if (current == null ? registration.lastValue != null : !current.equals(registration.lastValue)) {
                deliver(registration);
            }
        }
    }

    /**
     * Keys holding slashes stay single literal keys here, whereas the real client treats each as a
     * path and writes every deep location it names.
     */
    void update(List<String> path, Map<String, Object> update) {
        Map<String, Object> merged = new TreeMap<>(KEY_ORDER);
        Object current = get(root, path);
        if (current instanceof Map) {
            merged.putAll(castMap(current));
        }
        merged.putAll(update);
        write(path, merged);
    }

    void addValueEventListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        deliver(registration);
    }

    void addListenerForSingleValueEvent(final Query query, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(query.snapshot(get(root, query.path)));
            }
        });
    }

    void removeEventListener(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(final Registration registration) {
        final Object value = get(root, registration.query.path);
        registration.lastValue = value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registrations.contains(registration)) {
                    registration.listener.onDataChange(registration.query.snapshot(value));
                }
            }
        });
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Copies the maps along the path, so stored nodes never change; empty maps are dropped. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(castMap(node));
        }
        Object child = put(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            copy.remove(path.get(index));
        } else {
            copy.put(path.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Whole numbers become Long, lists become maps keyed "0", "1", ...; empty containers null. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Long || value instanceof Integer || value instanceof Short
                    || value instanceof Byte || (d == Math.rint(d) && Math.abs(d) < 9.2e18)) {
                return ((Number) value).longValue();
            }
            return d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(entry.getKey().toString(), child);
                }
            }
        } else {
            throw new IllegalArgumentException("Cannot store a " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }
}
