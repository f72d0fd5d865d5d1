// Stands in for com.google.firebase.database.DatabaseError under its obfuscated name d_2 (Firebase
// Realtime Database); its members are on the stand-in DatabaseError.
package com.google.firebase.database;

public class d_2 extends DatabaseError {
    d_2(int code, String message, String details) {
        super(code, message, details);
    }
}
