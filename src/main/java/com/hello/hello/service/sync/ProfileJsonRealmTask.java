package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that passes the JSON and the held user value to ProfileSync inside the given
 * realm. It always yields null.
 */
public final class ProfileJsonRealmTask implements RealmTransactor.VoidTransaction {

    public final JSONObject json;
    public final e.e.a.c.u user;

    public ProfileJsonRealmTask(final JSONObject json, final e.e.a.c.u user) {
        this.json = json;
        this.user = user;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        ProfileSync.storeObjectJsonProfile(json, user, realm);
        return null;
    }
}
