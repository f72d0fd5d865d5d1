package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.JotBuilder;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that passes the JSON and the held jot builder to UserSync inside the given
 * realm. It always yields null.
 */
public final class ProfileJsonRealmTask implements RealmTransactor.Transaction {

    public final JSONObject json;
    public final JotBuilder user;

    public ProfileJsonRealmTask(final JSONObject json, final JotBuilder user) {
        this.json = json;
        this.user = user;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        UserSync.saveJotComment(json, user, realm);
        return null;
    }
}
