// Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): hands
// out references into the tree that the local backend serves. The host of a URL given to it is
// kept for logs only; reads go to the app's API URL setting (see StandInBackend).
package com.google.firebase.database;

import java.net.URI;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        URI uri = URI.create(url);
        if (uri.getHost() == null) throw new IllegalArgumentException("Invalid URL: " + url);
        String base = uri.getScheme() + "://" + uri.getHost();
        return new DatabaseReference(base, Query.join("", uri.getPath() == null ? "" : uri.getPath()), QueryParams.DEFAULT);
    }
}
