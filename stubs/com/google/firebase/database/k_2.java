// Stands in for com.google.firebase.database.DatabaseReference under its obfuscated name k_2
// (Firebase Realtime Database). Query calls on it answer a k_2 too, carrying the query.
package com.google.firebase.database;

public class k_2 extends DatabaseReference {
    k_2(String baseUrl, String path, QueryParams params) {
        super(baseUrl, path, params);
    }
}
