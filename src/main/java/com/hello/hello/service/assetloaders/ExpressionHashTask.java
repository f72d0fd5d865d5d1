package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;

/**
 * This class is solely responsible for fetching
 * the hash for the expressions from the network.
 * It is used as a helper class for {@link ExpressionsSyncTask}
 */

public class ExpressionHashTask extends NetworkFetch<DataSnapshot, String> {

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<DataSnapshot> getRequest() {
        // The hash path has no language segment, while the expression list itself is fetched per
        // language.
        return new SnapshotTask(
                "/assetV3/hashes/expression"
        );
    }


    /**
     * This method returns a Promise that we will use for checking if
     * we need to update our expressions.
     * @return A Promise of the hash, or of null if there is none
     */
    public Promise<String> fetchHash() {
        // A missing value yields null rather than the text "null".
        Promise.Continuation<DataSnapshot, String> hashParser =
                dataSnapshot -> (dataSnapshot.getValue() != null)? dataSnapshot.getValue().toString() : null;
        Promise<DataSnapshot> networkResponse = buildRequest(getRequest());
        return networkResponse.then(hashParser);
    }

}
