/*
 * Looks up the object of class c whose string key matches and, if one exists, passes it with the
 * Realm to the callback; with no match the callback is never called. RealmTransactor.deleteByKey
 * runs this inside one transaction, so the callback's writes commit or cancel together.
 */
package com.hello.hello.service.realm;

import com.hello.hello.helpers.api.TaskException;

import io.realm.Realm;
import io.realm.RealmObject;

public final class DeleteClassKeyTransaction<T extends RealmObject> implements RealmTransactor.Transaction<Void> {

    public final Class<T> c;
    public final String key;

    public final RealmTransactor.RecordCallback<T> callback;

    public DeleteClassKeyTransaction(Class<T> c, String key, RealmTransactor.RecordCallback<T> callback) {
        this.c = c;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Void execute(Realm realm) throws TaskException {
        final T result = RealmQueries.createForRealm(realm).findObjectByKey(c, key);
        if (result != null) {
            callback.onRecord(realm, result);
        }
        return null;
    }
}
