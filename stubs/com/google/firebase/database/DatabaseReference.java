// Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a
// location in the tree that the local backend serves.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String baseUrl, String path, QueryParams params) {
        super(baseUrl, path, params);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(baseUrl, join(path, pathString), QueryParams.DEFAULT);
    }
}
