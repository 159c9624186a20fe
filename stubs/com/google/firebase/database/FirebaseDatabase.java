// Stand-in for Firebase Realtime Database (com.google.firebase.database): keeps the tree in memory in this process; not the real library.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /**
     * The tree lives only in this process's memory; nothing syncs with a server.
     */
    final Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, List<ChildEventListener>> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The value at path (nested maps for inner nodes), or null. */
    synchronized Object get(String path) {
        Object node = root;
        for (String key : DatabaseReference.keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Stores value at path (null removes it); the listeners on that path and its parents hear each child added. */
    void set(String path, Object value) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            List<String> keys = DatabaseReference.keys(path);
            Object before = get(path);
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object key = entry.getKey();
                    if (entry.getValue() != null && !(before instanceof Map && ((Map<?, ?>) before).containsKey(key))) {
                        childAdded(calls, path, String.valueOf(key));
                    }
                }
            }
            Map<String, Object> node = root;
            String at = "";
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                Object child = node.get(key);
                if (child == null && value != null) {
                    childAdded(calls, at, key);
                }
                if (i == keys.size() - 1) {
                    if (value == null) {
                        // Removed keys leave empty parent maps behind, and empty map values are
                        // kept, so get can return an empty map where Firebase holds nothing.
                        node.remove(key);
                    } else {
                        node.put(key, copy(value));
                    }
                } else {
                    if (!(child instanceof Map)) {
                        if (value == null) {
                            break;
                        }
                        child = new LinkedHashMap<String, Object>();
                        node.put(key, child);
                    }
                    node = (Map<String, Object>) child;
                }
                at = DatabaseReference.join(at, key);
            }
        }
        // Listeners run on the writing thread, outside the lock, before set returns; Firebase
        // calls them on the main thread.
        for (Runnable call : calls) {
            call.run();
        }
    }

    /** Queues the call that tells the listeners at parent of its new child key. */
    private void childAdded(List<Runnable> calls, String parent, String key) {
        String childPath = DatabaseReference.join(parent, key);
        for (ChildEventListener listener : listeners.getOrDefault(parent, new ArrayList<>())) {
            calls.add(() -> listener.onChildAdded(new DataSnapshot(childPath, get(childPath)), null));
        }
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getValue() != null) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
        }
        return map;
    }
}
