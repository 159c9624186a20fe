// Stand-in for Firebase Realtime Database's snapshot (com.google.firebase.database.DataSnapshot); not the real library.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public DataSnapshot child(String pathString) {
        Object node = value;
        for (String key : DatabaseReference.keys(pathString)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(DatabaseReference.join(path, pathString), node);
    }

    public boolean exists() {
        return value != null;
    }

    /** Numbers convert to the asked number type, as the database stores them all as one kind. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            } else if (valueType == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (valueType == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
        }
        // This stub only casts. Firebase maps a stored map onto a POJO class, but here that throws
        // ClassCastException.
        return valueType.cast(value);
    }
}
