/*
 * Reads the value under the achievement rarity timestamp node and delivers it as a string promise,
 * which the rarity loader uses as its hash. createHashFetch runs the snapshot query from
 * buildRequest, then maps the result.
 */
package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;
import com.hello.hello.service.data.sync.NetworkFetch;

/**
 * A fetch that retrieves an achievement rarity hash from Firebase.
 */
public class AchievementRarityHashFetcher extends NetworkFetch<DataSnapshot, String> {

    @Override
    public DatabaseQuery<DataSnapshot> buildRequest() {
        return new SnapshotTask("/achievement/rarity/timestamp");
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
