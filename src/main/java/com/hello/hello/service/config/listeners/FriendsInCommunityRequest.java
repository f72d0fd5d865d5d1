/*
 * Listens to a given user's per-community friend counts and writes them to Realm through
 * CommunityFriendsTask. The empty handleError override drops every error, so neither a session
 * restart nor onFailure happens.
 */
package com.hello.hello.service.config.listeners;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import org.json.JSONObject;

public class FriendsInCommunityRequest extends BaseRequest {
    /**
     * Package-private so CommunityFriendsTask can log under this tag.
     */
    static final String TAG = FriendsInCommunityRequest.class.getSimpleName();

    public FriendsInCommunityRequest(String userKey, RequestCallback callback) {
        super(callback, "/userPrivate/%s/numFriendsInCommunity", userKey);
    }

    @Override
    public void handleResponse(JSONObject jsonObject) throws TaskException {
        if (jsonObject == null) {
            return;
        }
        RealmTransactor db = RealmTransactor.create();
        db.executeSilently(new CommunityFriendsTask(jsonObject));
    }

    @Override
    public void handleError(TaskException exception) {
    }
}
