/*
 * Realm transaction that passes the held key and list to CommunitySync.saveBannedMembers inside
 * the realm given to execute, and always yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.ArrayList;

public final class RealmListSyncTask implements RealmTransactor.Transaction {

    public final String key;
    public final ArrayList items;

    public RealmListSyncTask(final String key, final ArrayList items) {
        this.key = key;
        this.items = items;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        CommunitySync.saveBannedMembers(key, items, realm);
        return null;
    }
}
