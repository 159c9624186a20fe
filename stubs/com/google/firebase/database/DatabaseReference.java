// Stand-in for Firebase Realtime Database's reference (com.google.firebase.database.DatabaseReference); not the real library.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    public DatabaseReference getRef() {
        return this;
    }

    /**
     * The write lands at once, unchecked for the key characters Firebase forbids, and the returned
     * task is already complete.
     */
    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Registers the listener; it hears each child already there, then each child added later. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (database) {
            database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        }
        Object value = database.get(path);
        if (value instanceof Map) {
            for (Object key : new ArrayList<>(((Map<?, ?>) value).keySet())) {
                String childPath = join(path, (String) key);
                // Existing children are reported synchronously, before this returns, with null as
                // previousChildName; Firebase delivers them later on the main thread with the
                // preceding sibling's key.
                listener.onChildAdded(new DataSnapshot(childPath, database.get(childPath)), null);
            }
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            List<ChildEventListener> list = database.listeners.get(path);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    static String join(String parent, String child) {
        return parent.isEmpty() ? child : parent + "/" + child;
    }
}
