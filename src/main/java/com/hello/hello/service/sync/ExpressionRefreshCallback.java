/*
 * Realm transaction with no state of its own: it passes the realm it is handed to
 * CommunitySync.clearMemberships and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Stateless shared transaction that runs CommunitySync.clearMemberships in the given realm.
 */
public final class ExpressionRefreshCallback implements RealmTransactor.Transaction {

    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final ExpressionRefreshCallback INSTANCE = new ExpressionRefreshCallback();

    private ExpressionRefreshCallback() {}

    @Override
    public Object execute(Realm realm) throws TaskException {
        CommunitySync.clearMemberships(realm);
        return null;
    }
}
