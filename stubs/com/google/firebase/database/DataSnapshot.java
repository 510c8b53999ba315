/* Stand-in for the Firebase Realtime Database's DataSnapshot: what the in-memory tree held at a path. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * This only casts the stored object, so asking for another class throws ClassCastException,
     * where Firebase's getValue converts the data into that class.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path, value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Object name : ((Map<?, ?>) value).keySet())
                children.add(child(name.toString()));
        return children;
    }
}
