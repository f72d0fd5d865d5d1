// Stands in for com.google.firebase.database.DataSnapshot under its obfuscated name c_2 (Firebase
// Realtime Database); its members are on the stand-in DataSnapshot.
package com.google.firebase.database;

public class c_2 extends DataSnapshot {
    c_2(String key, Object node) {
        super(key, node);
    }
}
