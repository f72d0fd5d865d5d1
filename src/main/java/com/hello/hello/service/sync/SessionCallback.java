package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that passes the JSON and the UserDataManager to SyncAuth.saveDailyKarma in the
 * given realm.
 */
public final class SessionCallback implements RealmTransactor.Transaction {
    public final JSONObject json;
    public final UserDataManager session;

    public SessionCallback(JSONObject json, UserDataManager session) {
        this.json = json;
        this.session = session;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        SyncAuth.saveDailyKarma(json, session, realm);
        return null;
    }
}
