/*
 * Firebase value listener that copies community data into Realm. Each data change runs a
 * FirebaseRefTask transaction built from the snapshot, and a TaskException from it is printed and
 * the change dropped. mapCommunitySnapshot turns a snapshot into JSON and maps it as a community
 * with true.
 */
package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionSyncTask implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            RealmTransactor.create().executeTransaction(new FirebaseRefTask(dataSnapshot));
        } catch (TaskException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Listener errors are ignored.
    }

    /**
     * A snapshot that converts to null JSON is skipped, and a parse error is logged under
     * CommunitySync.TAG; the method still returns normally.
     */
    static Void mapCommunitySnapshot(DataSnapshot dataSnapshot, Realm realm) throws TaskException {
        try {
            JSONObject communityJson = CommonHelpers.snapshotToJsonObject(dataSnapshot);
            if (communityJson == null) {
                return null;
            }
            RealmContentSync.create(realm).mapCommunity(communityJson, Boolean.TRUE);
        } catch (JSONException exception) {
            Log.e(CommunitySync.TAG, "Error parsing community info JSON from firebase", exception);
        }
        return null;
    }
}
