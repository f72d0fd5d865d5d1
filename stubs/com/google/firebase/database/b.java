// Stands in for com.google.firebase.database.ChildEventListener under its obfuscated name b
// (Firebase Realtime Database): b = onChildAdded, c = onChildChanged, d = onChildMoved,
// e = onChildRemoved, a = onCancelled.
package com.google.firebase.database;

public interface b {
    void a(DatabaseError error);

    void b(DataSnapshot snapshot, String previousChildName);

    void c(DataSnapshot snapshot, String previousChildName);

    void d(DataSnapshot snapshot, String previousChildName);

    void e(DataSnapshot snapshot);
}
