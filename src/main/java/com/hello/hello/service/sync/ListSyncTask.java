package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Realm transaction that carries one page of items, its offset, first-page flag, paging options
 * and result object into UserSync.saveFolioJots within the given Realm.
 */
public final class ListSyncTask implements RealmTransactor.Transaction {
    public final JSONArray items;
    public final int offset;
    public final boolean isFirstPage;
    public final PageControl options;
    public final ListResult result;

    public ListSyncTask(JSONArray items, int offset, boolean isFirstPage, PageControl options, ListResult result) {
        this.items = items;
        this.offset = offset;
        this.isFirstPage = isFirstPage;
        this.options = options;
        this.result = result;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSync.saveFolioJots(this.items, this.offset, this.isFirstPage, this.options, this.result, realm);
        return null;
    }
}
