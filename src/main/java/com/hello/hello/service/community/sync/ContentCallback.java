/*
 * Realm callback for top jots. execute passes the settled top jots promise list and the Realm to
 * persistJotArraysSafe.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

public final class ContentCallback implements RealmTransactor.Transaction {

    public final CommunityLoader loader;
    public final List jotArrays;

    public ContentCallback(CommunityLoader lambdaReceiver, List jotArrays) {
        this.loader = lambdaReceiver;
        this.jotArrays = jotArrays;
    }

    @Override
    public final Object execute(Realm realm) {
        return loader.persistJotArraysSafe(this.jotArrays, realm);
    }
}
