/*
 * Realm transaction that, for each community key in the JSON, stores that key's value as the
 * number of the requester's friends among the community's members.
 */
package com.hello.hello.service.config.listeners;

import android.util.Log;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommunityFriendsTask implements RealmTransactor.Transaction {
    public final JSONObject json;

    public CommunityFriendsTask(JSONObject json) {
        this.json = json;
    }

    @Override // com.hello.hello.service.realm.RealmTransactor.Transaction
    public final Object execute(Realm realm) throws TaskException {
        Iterator keys = this.json.keys();
        try {
            while (keys.hasNext()) {
                // Each key is used to load a community, and the value is then read back using the
                // loaded community's id.
                RCommunity community = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, (String) keys.next());
                community.setNumRequesterFriendsAmongstMembers(this.json.getInt(community.getCommunityId()));
            }
            return null;
        } catch (JSONException e) {
            Log.e(FriendsInCommunityRequest.TAG, "Error parsing NumFriendsInCommunity", e);
            return null;
        }
    }
}
