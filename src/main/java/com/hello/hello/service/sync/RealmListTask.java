/*
 * Realm transaction that captures a JSON array, a flag, a NotificationGroup, a PageControl and a
 * ListResult, then, when the transactor runs it with a realm, passes all five and that realm to
 * NotificationSync.storeNotificationList. Fields are final and set only by the constructor.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

public final class RealmListTask implements RealmTransactor.Transaction {
    public final JSONArray items;
    public final boolean enabled;
    public final NotificationGroup mode;
    public final PageControl source;
    public final ListResult result;

    public RealmListTask(JSONArray items, boolean enabled, NotificationGroup mode, PageControl source, ListResult result) {
        this.items = items;
        this.enabled = enabled;
        this.mode = mode;
        this.source = source;
        this.result = result;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        NotificationSync.storeNotificationList(items, enabled, mode, source, result, realm);
        // No value is produced, so the transaction result is null.
        return null;
    }
}
