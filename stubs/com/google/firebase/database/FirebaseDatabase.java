// Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): hands
// out references into the tree that the local backend serves. The host of a URL given to it is
// kept for logs only; reads go to the app's API URL setting (see StandInBackend).
package com.google.firebase.database;

import java.net.URI;

public class FirebaseDatabase {
    private static final g_2 INSTANCE = new g_2();

    FirebaseDatabase() {}

    public static g_2 getInstance() {
        return INSTANCE;
    }

    /** getInstance */
    public static g_2 b() {
        return INSTANCE;
    }

    public k_2 getReferenceFromUrl(String url) {
        URI uri = URI.create(url);
        if (uri.getHost() == null) throw new IllegalArgumentException("Invalid URL: " + url);
        String base = uri.getScheme() + "://" + uri.getHost();
        return new k_2(base, Query.join("", uri.getPath() == null ? "" : uri.getPath()), QueryParams.DEFAULT);
    }

    /** getReferenceFromUrl */
    public k_2 f(String url) {
        return getReferenceFromUrl(url);
    }
}
