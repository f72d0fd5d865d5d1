package com.hello.hello.service.userinfo;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

/**
 * Transaction that carries a task, its awaited result list and two promises, and hands them to
 * applyUpdateDates with the transaction's Realm.
 */
public final class MixedSyncCallback implements RealmTransactor.Transaction {
    public final UserTimestampTask task;
    public final List promises;
    public final Promise promise;
    public final Promise secondPromise;

    @Override
    public final Object execute(Realm realm) throws TaskException {
        this.task.applyUpdateDates(this.promises, this.promise, this.secondPromise, realm);
        return null;
    }

    public MixedSyncCallback(UserTimestampTask task, List list, Promise promise, Promise secondPromise) {
        this.task = task;
        this.promises = list;
        this.promise = promise;
        this.secondPromise = secondPromise;
    }
}
