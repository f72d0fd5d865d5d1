package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Holds every argument for UserSync.saveWallJots so the save can run inside a transaction.
 * listResult is a raw ListResult and is passed on as is.
 */
public final class ExpressionListCallback implements RealmTransactor.Transaction {

    public final JSONArray json;
    public final int personaId;
    public final String title;
    public final boolean purchased;
    public final PageControl params;
    public final ListResult listResult;

    public ExpressionListCallback(JSONArray json, int personaId, String title, boolean purchased,
                                  PageControl params, ListResult listResult) {
        this.json = json;
        this.personaId = personaId;
        this.title = title;
        this.purchased = purchased;
        this.params = params;
        this.listResult = listResult;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSync.saveWallJots(json, personaId, title, purchased, params, listResult, realm);
        return null;
    }
}
