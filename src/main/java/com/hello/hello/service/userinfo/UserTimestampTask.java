/*
 * Reads a user's last core update timestamp, and the last detail update timestamp when
 * includeDetail is set, from two Firebase database paths built from targetId, and maps them into
 * Realm through RealmContentSync. load builds both requests, awaits the selected ones with
 * Promise.awaitAll and passes both promises on to CounterLoadCallback. applyUpdateDates later
 * matches each finished promise by identity to choose the mapper that receives its result.
 */
package com.hello.hello.service.userinfo;

import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.realm.RealmContentSync;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's last core update timestamp from the Firebase DB, and the last detail update
 * timestamp if the flag is set, and saves them to the Realm.
 */
public class UserTimestampTask extends NetworkFetch<JSONObject,Void> {

    private static final String TAG = UserTimestampTask.class.getSimpleName();
    private String targetId;

    /**
     * Decides whether the detail request joins the awaited list.
     */
    private Boolean includeDetail;

    public UserTimestampTask(String targetId, boolean includeDetail) {
        // A null targetId is only logged; the object is still built with it.
        if (targetId == null) {
            Log.e(TAG,"null targetId passed into GetFBUserInfo");
        }
        this.targetId = targetId;
        this.includeDetail = includeDetail;
    }

    public DatabaseQuery<JSONObject> coreUpdateRequest() {
        return new ObjectQuery(
                "/userProfile/%s/lastCoreUpdateTimestamp",
                targetId
        );
    }

    private DatabaseQuery<JSONObject> detailUpdateRequest() {
        return new ObjectQuery(
                "/userProfile/%s/lastDetailUpdateTimestamp",
                targetId
        );
    }

    @Override
    public Promise<Void> load() {
        final Promise<JSONObject> coreUpdatePromise = NetworkFetch.buildRequest(coreUpdateRequest());
        final Promise<JSONObject> detailUpdatePromise = NetworkFetch.buildRequest(detailUpdateRequest());
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // would throw UnsupportedOperationException.
        List<Promise<JSONObject>> requests = new ArrayList<>(Arrays.asList(coreUpdatePromise));
        if (includeDetail) {
            requests.add(detailUpdatePromise);
        }
        return Promise.awaitAll(requests)
                .then(new CounterLoadCallback(this, coreUpdatePromise, detailUpdatePromise));
    }

    /**
     * in is cast unchecked to the list of awaited promises, so any other element type fails at
     * iteration.
     */
    Void applyUpdateDates(List in, Promise<JSONObject> coreUpdatePromise, Promise<JSONObject> detailUpdatePromise, Realm realm) throws TaskException {
        @SuppressWarnings("unchecked")
        List<Promise<JSONObject>> updateList = (List<Promise<JSONObject>>) in;
        for (Promise<JSONObject> updatePromise : updateList) {
            // A promise with no result is skipped, so one missing timestamp does not block the
            // other.
            if (updatePromise.getResult() == null) {
                continue;
            }
            // Compared by reference because the list holds the same promise objects passed
            // alongside it; a promise that matches neither is ignored.
            if (updatePromise == coreUpdatePromise) {
                saveLastCoreUpdate(realm, updatePromise.getResult());
            }
            else if (updatePromise == detailUpdatePromise) {
                saveLastDetailUpdate(realm, updatePromise.getResult());
            }
        }
        return null;
    }
    /**
     * Passes the promises and list to NetworkFetch.execute in a MixedSyncCallback and returns null
     * without waiting on that call.
     */
    Void applyUpdateDatesAsync(Promise<JSONObject> coreUpdatePromise, Promise<JSONObject> detailUpdatePromise, List in) throws TaskException {
        NetworkFetch.execute(new MixedSyncCallback(this, in, coreUpdatePromise, detailUpdatePromise));
        return null;
    }


    private void saveLastCoreUpdate(Realm realm, JSONObject userData) {
        // A JSONException is logged and swallowed, so a malformed core timestamp still lets the
        // loop save the detail one.
        try {
            RealmContentSync.create(realm).mapUserCoreUpdate(userData, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing last core update date from Firebase", e);
        }
    }

    private void saveLastDetailUpdate(Realm realm, JSONObject userData) {
        try {
            RealmContentSync.create(realm).mapUserDetailUpdate(userData, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing last detail update date from Firebase", e);
        }
    }

}
