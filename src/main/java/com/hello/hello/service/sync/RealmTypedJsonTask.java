/*
 * Realm transaction holding a MessageSource and a JSON object; execute passes both, with the realm
 * the transactor supplies, to UserSyncService.savePotentials and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.MessageSource;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class RealmTypedJsonTask implements RealmTransactor.Transaction {
    /**
     * Either field may be null, since the constructor does not check.
     */
    public final MessageSource type;
    public final JSONObject json;

    public RealmTypedJsonTask(MessageSource type, JSONObject json) {
        this.type = type;
        this.json = json;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.savePotentials(type, json, realm);
        return null;
    }
}
