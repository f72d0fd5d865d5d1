/*
 * Reads the single value stored at the top communities hash path and returns it as a string.
 * topCommunitiesHash builds the snapshot request and maps the snapshot to its value's toString, or
 * to null when nothing is stored there, so callers must handle a null hash.
 */
package com.hello.hello.service.community.sync;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;
import com.hello.hello.service.data.sync.NetworkFetch;

public class TopCommunitiesHashLoader extends NetworkFetch<DataSnapshot, String> {

    public DatabaseQuery<DataSnapshot> request() {
        return new SnapshotTask("/topCommunities/hash");
    }

    public Promise<String> topCommunitiesHash() {
        return NetworkFetch.buildRequest(request())
                .then(new Promise.Continuation<DataSnapshot, String>() {
                    @Override
                    public String apply(final DataSnapshot hashSnapshot) {
                        if (hashSnapshot.getValue() != null) {
                            return hashSnapshot.getValue().toString();
                        }
                        return null;
                    }
                });
    }
}
