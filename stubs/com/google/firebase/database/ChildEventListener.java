// Stands in for com.google.firebase.database.ChildEventListener (Firebase Realtime Database).
package com.google.firebase.database;

public interface ChildEventListener {
    void onCancelled(DatabaseError error);

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);
}
