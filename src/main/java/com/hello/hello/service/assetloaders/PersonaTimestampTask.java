/*
 * Reads the value at /persona/timestamp and turns it into a String, which PersonaStatsSyncTask
 * compares against its saved hash to decide on a refetch.
 */
package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;

public class PersonaTimestampTask extends NetworkFetch<DataSnapshot, String> {

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<DataSnapshot> getRequest() {
        return new SnapshotTask("/persona/timestamp");
    }


    /**
     * An absent node gives null; a number such as 1500 becomes "1500" through toString.
     */
    public Promise<String> fetchHash() {
        Promise.Continuation<DataSnapshot, String> hashParser =
                dataSnapshot -> (dataSnapshot.getValue() != null)? dataSnapshot.getValue().toString() : null;
        Promise<DataSnapshot> networkResponse = buildRequest(getRequest());
        return networkResponse.then(hashParser);
    }

}
