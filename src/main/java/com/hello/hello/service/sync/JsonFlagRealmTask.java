/*
 * Realm transaction holding a JSON object and a flag from construction; execute passes both, with
 * the realm the transactor supplies, to FriendSync.saveIncomingFriends and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class JsonFlagRealmTask implements RealmTransactor.Transaction {
    public final JSONObject json;
    public final boolean flag;

    public JsonFlagRealmTask(JSONObject json, boolean flag) {
        this.json = json;
        this.flag = flag;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        FriendSync.saveIncomingFriends(json, flag, realm);
        return null;
    }
}
