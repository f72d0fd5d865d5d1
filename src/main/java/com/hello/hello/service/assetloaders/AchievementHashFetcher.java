/*
 * Reads the achievement hash at a fixed Firebase path and delivers it as a string promise.
 * buildRequest supplies the snapshot query, and createHashFetch runs it through the inherited
 * fetch before mapping the snapshot.
 */
package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;
import com.hello.hello.service.data.sync.NetworkFetch;

/**
 * A fetch that retrieves an achievement hash from Firebase.
 */
public class AchievementHashFetcher extends NetworkFetch<DataSnapshot, String> {

    @Override
    public DatabaseQuery<DataSnapshot> buildRequest() {
        return new SnapshotTask("/assetV3/hashes/achievement");
    }

    public Promise<String> createHashFetch() {
        // A node with no value maps to null; any other value maps to its toString form.
        Promise.Continuation<DataSnapshot, String> promise = result -> {
            if (result.getValue() != null) {
                return result.getValue().toString();
            }
            return null;
        };
        return fetch(buildRequest()).then(promise);
    }
}
