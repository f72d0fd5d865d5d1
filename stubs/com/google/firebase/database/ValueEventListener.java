// Stands in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database),
// for callers that implement it under its real member names; the stand-in Query calls it through
// the obfuscated m.
package com.google.firebase.database;

public interface ValueEventListener extends m {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);

    @Override
    default void b(DataSnapshot snapshot) {
        onDataChange(snapshot);
    }

    @Override
    default void a(DatabaseError error) {
        onCancelled(error);
    }
}
