package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;

/**
 * Fetches the hash for the gifts from the network.
 */

public class GiftHashTask extends NetworkFetch<DataSnapshot, String> {

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<DataSnapshot> getRequest() {
        // The hash path is global with no language segment, while the gift list itself is fetched
        // per language.
        return new SnapshotTask(
                "/assetV3/hashes/gift"
        );
    }


    /**
     * This method returns a Promise that we will use for checking if
     * we need to update our gifts.
     * @return A Promise of the hash, or of null if there is none
     */
    public Promise<String> fetchHash() {
        // A missing value becomes null rather than the text "null".
        Promise.Continuation<DataSnapshot, String> hashParser =
                dataSnapshot -> (dataSnapshot.getValue() != null)? dataSnapshot.getValue().toString() : null;
        Promise<DataSnapshot> networkResponse = buildRequest(getRequest());
        return networkResponse.then(hashParser);
    }

}
