// Stands in for com.google.firebase.database.Query under its obfuscated name f_2 (Firebase
// Realtime Database); all of its members are on the stand-in Query.
package com.google.firebase.database;

public class f_2 extends Query {
    f_2(String baseUrl, String path, QueryParams params) {
        super(baseUrl, path, params);
    }
}
