/*
 * Refreshes persona stats when the value at /persona/timestamp, read by PersonaTimestampTask and
 * used as a hash, differs from the saved one. buildTask passes it through PersonaStatsHandler to
 * sync and fetchIfStale. A changed or missing hash fetches the stats array and stores it through
 * PersonaStatsProcessor; the hash is saved only once that succeeds.
 */
package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;

import lombok.SneakyThrows;

import org.json.JSONArray;

public class PersonaStatsSyncTask extends NetworkFetch<JSONArray, Void> {
    private static final String LOG_TAG = "i1";

    private Void fetchIfStale(String newHash) throws TaskException {
        String savedHash = UserDataManager.getInstance().getLastPersonaStatsHash();

        String hashMessage = "Need to fetch persona stats: hash=" + newHash + ", last:" + savedHash;
        // No Realm check here: an equal hash skips the fetch even if no stats are stored locally.
        if (savedHash != null && savedHash.equals(newHash)) {
            hashMessage = "persona stats already up to date";
        }
        Log.e(LOG_TAG, hashMessage);
        // The log text doubles as the skip flag; the fetch message embeds both hashes, so it never
        // matches.
        if (hashMessage.equals("persona stats already up to date")) {
            return null;
        }

        Promise.Continuation<JSONArray, Void> mapper = PersonaStatsProcessor.INSTANCE;
        Promise<Void> personastatsjson = buildRequest(getRequest()).then(mapper);
        // A failed fetch or write leaves the old hash, so the next run tries again.
        personastatsjson.onSuccess(result -> UserDataManager.getInstance().setLastPersonaStatsHash(newHash));
        return null;
    }

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<JSONArray> getRequest() {
        return new ArrayQuery("/persona/liststats/stats");
    }

    /**
     *
     * This method returns a task that fetches the timestamp
     * and syncs the persona stats if needed.
     * @return A Promise of the task
     */

    public Promise<Void> buildTask(){
        Promise.Continuation<String, Void> check = new PersonaStatsHandler(this);
        Promise<String> newHash = new PersonaTimestampTask().fetchHash();
        return newHash.then(check);
    }

    @SneakyThrows
    public Void sync(String _newHash) {
        fetchIfStale(_newHash);
        return null;

    }

}
