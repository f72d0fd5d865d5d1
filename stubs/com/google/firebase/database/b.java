// Stands in for com.google.firebase.database.ChildEventListener under its obfuscated name b
// (Firebase Realtime Database): b = onChildAdded, c = onChildChanged, d = onChildMoved,
// e = onChildRemoved, a = onCancelled.
package com.google.firebase.database;

public interface b {
    void a(d_2 error);

    void b(c_2 snapshot, String previousChildName);

    void c(c_2 snapshot, String previousChildName);

    void d(c_2 snapshot, String previousChildName);

    void e(c_2 snapshot);
}
