/*
 * Realm transaction holding a JSON array and a boxed flag; execute hands both, with the supplied
 * realm, to ConversationSync.storeConversationList and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

public final class RealmArrayFlagTask implements RealmTransactor.Transaction {
    public final JSONArray items;
    /**
     * A boxed Boolean, so null can be stored here and is passed on as is.
     */
    public final Boolean enabled;

    public RealmArrayFlagTask(JSONArray items, Boolean enabled) {
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        ConversationSync.storeConversationList(items, enabled, realm);
        return null;
    }
}
