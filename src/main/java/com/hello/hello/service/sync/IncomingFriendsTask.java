/*
 * Realm transaction that bundles a JSON array, an int type, a full-sync flag, paging info and a
 * ListResult. It forwards all of them with the supplied realm to PersonaSync.storePersonaJots and
 * returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

public final class IncomingFriendsTask implements RealmTransactor.Transaction {
    public final JSONArray array;
    public final boolean fullSync;
    public final PageControl pageControl;
    public final ListResult result;
    public final int type;

    /**
     * Arguments come in the order array, type, full-sync flag, page control, result, which differs
     * from the field order.
     */
    public IncomingFriendsTask(JSONArray jSONArray, int i, boolean z, PageControl pageControl, ListResult listResult) {
        this.array = jSONArray;
        this.type = i;
        this.fullSync = z;
        this.pageControl = pageControl;
        this.result = listResult;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        PersonaSync.storePersonaJots(this.array, this.type, this.fullSync, this.pageControl, this.result, realm);
        return null;
    }
}
