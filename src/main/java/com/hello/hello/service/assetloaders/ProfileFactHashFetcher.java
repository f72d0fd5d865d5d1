/*
 * Reads the profile fact hash at a fixed Firebase path and delivers it as a string promise, or
 * null when the node is empty. setPersonaId can be chained before createHashFetch.
 */
package com.hello.hello.service.assetloaders;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;
import com.hello.hello.service.data.sync.NetworkFetch;

/**
 * A fetch that retrieves a profile fact hash from Firebase.
 */
public class ProfileFactHashFetcher extends NetworkFetch<DataSnapshot, String> {

    /**
     * Persona id, which defaults to 0 until setPersonaId sets it.
     */
    private int personaId;

    public ProfileFactHashFetcher() {
        super();
        this.personaId = 0;
    }

    @Override
    public DatabaseQuery<DataSnapshot> buildRequest() {
        return new SnapshotTask("/asset/hashes/profilefact");
    }

    /**
     * Returns this so the setter can be chained straight into createHashFetch.
     */
    public ProfileFactHashFetcher setPersonaId(int personaId) {
        this.personaId = personaId;
        return this;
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
