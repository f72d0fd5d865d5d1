/*
 * Carries five arguments captured at construction into a Realm transaction: when the transactor
 * calls execute with a realm, all five plus that realm go to UserSync.saveCommunityFolioJots. The
 * fields are final, so each instance forwards exactly the values given to its constructor.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Transaction that hands name, array, flag, page control and result holder with the given realm to
 * UserSync.
 */
public final class CommunityFolioJotsTask implements RealmTransactor.Transaction {
    public final String name;
    public final JSONArray items;
    public final boolean flag;
    public final PageControl source;
    public final ListResult result;

    public CommunityFolioJotsTask(String name, JSONArray items, boolean flag, PageControl source, ListResult result) {
        this.name = name;
        this.items = items;
        this.flag = flag;
        this.source = source;
        this.result = result;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSync.saveCommunityFolioJots(name, items, flag, source, result, realm);
        // The save produces no value, so the transaction result seen by the caller is null.
        return null;
    }
}
