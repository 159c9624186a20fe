// Stand-in for Firebase Realtime Database's child listener (com.google.firebase.database.ChildEventListener); not the real library.
package com.google.firebase.database;

public interface ChildEventListener {
    /**
     * Only additions are reported; the Firebase interface also has changed, removed, moved and
     * cancelled callbacks.
     */
    void onChildAdded(DataSnapshot snapshot, String previousChildName);
}
