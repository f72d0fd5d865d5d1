// Stands in for com.google.firebase.database.Query (Firebase Realtime Database): listeners and
// the query calls the app makes, under the names its callers use (obfuscated ones included).
// The data comes from the local backend (see Repo); queries are applied on the client.
package com.google.firebase.database;

public class Query {
    /** The server's address as the app named it; used in logs only, never called. */
    final String baseUrl;
    /** Slash path without leading or trailing slash; "" is the root. */
    final String path;
    final QueryParams params;

    Query(String baseUrl, String path, QueryParams params) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.params = params;
    }

    static String join(String path, String child) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : child.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return joined.toString();
    }

    /** The last path segment; null at the root. */
    String key() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    boolean sameQuery(Query other) {
        return path.equals(other.path) && params.equals(other.params);
    }

    private k_2 with(QueryParams newParams) {
        return new k_2(baseUrl, path, newParams);
    }

    /** orderByChild */
    public k_2 m(String child) {
        return with(params.orderByChild(child));
    }

    /** orderByValue */
    public k_2 n() {
        return with(params.orderByValue());
    }

    /** startAt */
    public k_2 r(double value) {
        return with(params.startAt(value));
    }

    /** endAt */
    public k_2 e(double value) {
        return with(params.endAt(value));
    }

    /** limitToFirst */
    public k_2 k(int limit) {
        return with(params.limitToFirst(limit));
    }

    /** limitToLast */
    public k_2 l(int limit) {
        return with(params.limitToLast(limit));
    }

    /** addListenerForSingleValueEvent */
    public void c(ValueEventListener listener) {
        Repo.get().addValueListener(this, listener, true);
    }

    /** addValueEventListener */
    public ValueEventListener d(ValueEventListener listener) {
        Repo.get().addValueListener(this, listener, false);
        return listener;
    }

    /** removeEventListener(ValueEventListener) */
    public void p(ValueEventListener listener) {
        Repo.get().remove(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.get().remove(this, listener);
    }

    /** addChildEventListener */
    public ChildEventListener a(ChildEventListener listener) {
        Repo.get().addChildListener(this, listener);
        return listener;
    }

    /** removeEventListener(ChildEventListener) */
    public void o(ChildEventListener listener) {
        Repo.get().remove(this, listener);
    }

    /** The location's address, for logs. */
    public String i() {
        return toString();
    }

    @Override
    public String toString() {
        return baseUrl + "/" + path;
    }
}
