// Stands in for com.google.firebase.database.FirebaseDatabase under its obfuscated name g_2
// (Firebase Realtime Database); its members are on the stand-in FirebaseDatabase.
package com.google.firebase.database;

public class g_2 extends FirebaseDatabase {
    g_2() {}
}
