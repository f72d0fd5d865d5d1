// Stands in for com.google.firebase.database.Query (Firebase Realtime Database): listeners and
// the query calls the app makes. The query calls answer a DatabaseReference carrying the query,
// as the callers keep them in DatabaseReference fields. The data comes from the local backend
// (see Repo); queries are applied on the client.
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

    private DatabaseReference with(QueryParams newParams) {
        return new DatabaseReference(baseUrl, path, newParams);
    }

    public DatabaseReference orderByChild(String child) {
        return with(params.orderByChild(child));
    }

    public DatabaseReference orderByValue() {
        return with(params.orderByValue());
    }

    public DatabaseReference startAt(double value) {
        return with(params.startAt(value));
    }

    public DatabaseReference endAt(double value) {
        return with(params.endAt(value));
    }

    public DatabaseReference limitToFirst(int limit) {
        return with(params.limitToFirst(limit));
    }

    public DatabaseReference limitToLast(int limit) {
        return with(params.limitToLast(limit));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.get().addValueListener(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.get().addValueListener(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.get().remove(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.get().addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.get().remove(this, listener);
    }

    @Override
    public String toString() {
        return baseUrl + "/" + path;
    }
}
