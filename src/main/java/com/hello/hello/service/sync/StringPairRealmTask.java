/*
 * Realm transaction that passes the held key and tag to CommunitySync.saveMemberRemoval inside the
 * realm given to execute; it always yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class StringPairRealmTask implements RealmTransactor.Transaction {

    public final String key;
    public final String tag;

    public StringPairRealmTask(final String key, final String tag) {
        this.key = key;
        this.tag = tag;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        CommunitySync.saveMemberRemoval(key, tag, realm);
        return null;
    }
}
