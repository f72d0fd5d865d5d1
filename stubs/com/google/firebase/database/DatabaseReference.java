// Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a
// location in the tree that the local backend serves.
package com.google.firebase.database;

public class DatabaseReference extends f_2 {
    DatabaseReference(String baseUrl, String path, QueryParams params) {
        super(baseUrl, path, params);
    }

    public k_2 child(String pathString) {
        return new k_2(baseUrl, join(path, pathString), QueryParams.DEFAULT);
    }

    /** child */
    public k_2 x(String pathString) {
        return child(pathString);
    }
}
