/*
 * Realm transaction that hands a user id, that user's friend-list response and the ListResult to
 * fill to FriendSync.saveAllFriends inside the supplied realm. It returns null, so callers read
 * the outcome from the ListResult.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class FriendListSyncTask implements RealmTransactor.Transaction {
    public final ListResult result;
    public final JSONObject response;
    public final String userId;

    public FriendListSyncTask(String str, JSONObject jSONObject, ListResult listResult) {
        this.userId = str;
        this.response = jSONObject;
        this.result = listResult;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        FriendSync.saveAllFriends(this.userId, this.response, this.result, realm);
        return null;
    }
}
