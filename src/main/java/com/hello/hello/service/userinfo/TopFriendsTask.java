/*
 * Loads one user's top-friends snapshot from the profile detail path and writes it into Realm for
 * that user. fetch awaits a single request, then writeTopFriends hands execute a callback that
 * receives a Realm. There, applyTopFriends finds the RUser keyed by userId and maps the snapshot,
 * turned into a JSON array, onto it.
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

public class TopFriendsTask extends NetworkFetch<DataSnapshot, Void> {
    private static final String TAG = TopFriendsTask.class.getSimpleName();


    private String userId;

    public TopFriendsTask(String id) {
        userId = id;
    }

    public Promise<Void> fetch() {
        return Promise.awaitAllOf(buildRequest(topFriendsRequest()))
                .then(this::writeTopFriends);
    }

    public DatabaseQuery<DataSnapshot> topFriendsRequest() {
        // userId is the only template argument, so it picks both the remote node and the stored
        // user.
        return new SnapshotTask("/userProfile/%s/detail/topFriends", userId);
    }

    private Void writeTopFriends(List<Promise<DataSnapshot>> promises) throws TaskException {
        execute((realm) -> {
            return applyTopFriends(promises, realm);
        });
        return null;
    }

    private Void applyTopFriends(List<Promise<DataSnapshot>> promises, Realm realm) throws TaskException {
        RUser currentUser = RealmQueries.createForRealm(realm).findObjectByKey(RUser.class, userId);
        // With a single awaited request, the first entry is the top-friends promise.
        Promise topFriendsPromise = promises.get(0);
        // When the result is null, nothing is mapped; the promise is logged and the callback
        // returns.
        if (topFriendsPromise.getResult() == null) {
            Log.e(TAG, "null result in promise: " + topFriendsPromise.toString());
            return null;
        }


        try {
            // A JSONException from conversion or mapping is printed and not rethrown, so the fetch
            // still resolves with null.
            RUser.mapTopFriends(realm, currentUser, CommonHelpers.snapshotToJsonArray((DataSnapshot) topFriendsPromise.getResult()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
