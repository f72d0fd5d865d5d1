// Stands in for com.google.firebase.database.ValueEventListener under its obfuscated name m
// (Firebase Realtime Database): b = onDataChange, a = onCancelled.
package com.google.firebase.database;

public interface m {
    void b(DataSnapshot snapshot);

    void a(DatabaseError error);
}
