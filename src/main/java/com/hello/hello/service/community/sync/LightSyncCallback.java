/*
 * Realm callback for the requester-only sync. execute passes the settled list and the private
 * content promise to syncRequesterLightSafe, which stamps the light sync time and maps only that
 * promise's result.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

public final class LightSyncCallback implements RealmTransactor.Transaction {
    public final CommunityLoader loader;
    public final List jotArrays;
    public final Promise requesterPromise;

    public LightSyncCallback(CommunityLoader lambdaReceiver, List jotArrays, Promise requesterPromise) {
        this.loader = lambdaReceiver;
        this.jotArrays = jotArrays;
        this.requesterPromise = requesterPromise;
    }

    @Override
    public final Object execute(Realm realm) {
        return this.loader.syncRequesterLightSafe(this.jotArrays, this.requesterPromise, realm);
    }
}
