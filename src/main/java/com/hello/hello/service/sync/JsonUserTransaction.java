package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.JotBuilder;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that passes the JSON and builder to CommunitySync.saveComment inside the
 * supplied realm. It always returns null.
 */
public final class JsonUserTransaction implements RealmTransactor.Transaction
{
    public final JSONObject json;
    public final JotBuilder builder;

    public JsonUserTransaction(JSONObject json, JotBuilder builder)
    {
        this.json = json;
        this.builder = builder;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException
    {
        //noinspection ConstantConditions
        CommunitySync.saveComment(json, builder, realm);
        return null;
    }
}
