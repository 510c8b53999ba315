/* Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-memory tree of
 * FirebaseDatabase. A read answers on the main thread, as the real one does, with a DataSnapshot of
 * what is stored there then. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(database.newKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = database.root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            Object next = node.get(names[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(names[i], next);
            }
            node = (Map<String, Object>) next;
        }
        // A null value is stored under the key here, while Firebase's setValue(null) removes the
        // location.
        node.put(names[names.length - 1], copy(value));
    }

    public void removeValue() {
        if (path.isEmpty()) {
            database.root.clear();
            return;
        }
        Map<?, ?> parent = (Map<?, ?>) valueAt(path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
        if (parent != null)
            parent.remove(getKey());
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only onDataChange is called here; Firebase calls onCancelled when a read is
                // denied.
                listener.onDataChange(new DataSnapshot(getKey(), valueAt(path)));
            }
        });
    }

    private Object valueAt(String at) {
        Object node = database.root;
        for (String name : at.isEmpty() ? new String[0] : at.split("/"))
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        return node;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            copy.put(entry.getKey().toString(), copy(entry.getValue()));
        return copy;
    }
}
