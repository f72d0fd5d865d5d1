package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;

/**
 * Fetches the hero class hash that HeroClassSyncTask uses to decide whether to download again.
 */
public class HeroClassHashTask extends NetworkFetch<DataSnapshot, String> {

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<DataSnapshot> getRequest() {
        return new SnapshotTask(
                "/assetV3/hashes/heroClass"
        );
    }


    /**
     * This method returns a Promise that we will use for checking if
     * we need to update our hero classes.
     * @return A Promise of the hash, or of null if there is none
     */
    public Promise<String> fetchHash() {
        // A missing value yields null, not the text "null".
        Promise.Continuation<DataSnapshot, String> hashParser =
                dataSnapshot -> (dataSnapshot.getValue() != null)? dataSnapshot.getValue().toString() : null;
        Promise<DataSnapshot> networkResponse = buildRequest(getRequest());
        return networkResponse.then(hashParser);
    }

}
