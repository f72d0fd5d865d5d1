/*
 * Fetches one user's top-communities snapshot from the user's profile detail path and stores it in
 * Realm. fetch builds a single request and waits for it. Then writeTopCommunities passes a Realm
 * callback to execute. In that callback, applyTopCommunities looks up the RUser with the same
 * userId and maps the snapshot, converted to a JSON array, onto that user.
 */
package com.hello.hello.service.userinfo;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.SnapshotTask;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;

public class TopCommunitiesTask extends NetworkFetch<DataSnapshot, Void> {
    private static final String TAG = TopCommunitiesTask.class.getSimpleName();


    private String userId;

    public TopCommunitiesTask(String id) {
        userId = id;
    }

    public Promise<Void> fetch() {
        return Promise.awaitAllOf(buildRequest(topCommunitiesRequest()))
                .then(this::writeTopCommunities);
    }

    public DatabaseQuery<DataSnapshot> topCommunitiesRequest() {
        // The path template takes userId as its only argument, so the same id selects both the
        // remote node and the Realm user.
        return new SnapshotTask("/userProfile/%s/detail/topCommunities", userId);
    }

    private Void writeTopCommunities(List<Promise<DataSnapshot>> promises) throws TaskException {
        execute((realm) -> {
            return applyTopCommunities(promises, realm);
        });
        return null;
    }

    private Void applyTopCommunities(List<Promise<DataSnapshot>> promises, Realm realm) throws TaskException {
        RUser currentUser = RealmQueries.createForRealm(realm).findObjectByKey(RUser.class, userId);
        // Only one request was awaited, so index 0 is always the top-communities promise.
        Promise topCommunitiesPromise = promises.get(0);
        // A null result writes nothing; the callback logs the promise and ends.
        if (topCommunitiesPromise.getResult() == null) {
            Log.e(TAG, "null result in promise: " + topCommunitiesPromise.toString());
            return null;
        }

        try {
            // A JSON conversion or mapping error is printed and swallowed, so the callback and the
            // fetch still finish with null.
            RUser.mapTopCommunities(realm, currentUser, CommonHelpers.snapshotToJsonArray((DataSnapshot) topCommunitiesPromise.getResult()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
