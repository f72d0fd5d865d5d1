/*
 * Realm callback for the default light sync. execute passes the settled list from fetch, plus the
 * info and requester promises used to recognise entries, to syncLightDetailsSafe. That method
 * stamps the light sync time and maps both results.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

public final class GroupSyncCallback implements RealmTransactor.Transaction {

    public final CommunityLoader loader;
    public final List jotArrays;
    public final Promise infoPromise;
    public final Promise requesterPromise;

    public GroupSyncCallback(CommunityLoader lambdaReceiver, List jotArrays, Promise infoPromise, Promise requesterPromise) {
        this.loader = lambdaReceiver;
        this.jotArrays = jotArrays;
        this.infoPromise = infoPromise;
        this.requesterPromise = requesterPromise;
    }

    @Override
    public final Object execute(Realm realm) {
        return this.loader.syncLightDetailsSafe(this.jotArrays, this.infoPromise, this.requesterPromise, realm);
    }
}
