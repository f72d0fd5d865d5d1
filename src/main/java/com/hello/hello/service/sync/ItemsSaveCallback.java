/*
 * Stores a JSON array and a list when built and, once the transactor runs it with a realm, passes
 * all three to the service save and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

import org.json.JSONArray;

/**
 * Realm transaction that forwards the JSON array and the item list to UserSyncService.saveAchievementProgress.
 */
public final class ItemsSaveCallback implements RealmTransactor.Transaction {
    public final JSONArray json;
    /**
     * Declared as a raw List, so no element type is enforced here.
     */
    public final List items;

    public ItemsSaveCallback(JSONArray json, List items) {
        this.json = json;
        this.items = items;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSyncService.saveAchievementProgress(json, items, realm);
        return null;
    }
}
