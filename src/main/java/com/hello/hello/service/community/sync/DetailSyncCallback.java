/*
 * Realm callback for a full community sync, scheduled by syncFullCommunity. execute hands the
 * settled list and the info, requester and top-members promises to syncFullDetailsSafe, which
 * matches entries by reference. mutedPromise holds the top members promise.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.List;

public final class DetailSyncCallback implements RealmTransactor.Transaction {
    public final CommunityLoader loader;
    public final List promises;
    public final Promise infoPromise;
    public final Promise requesterPromise;
    public final Promise mutedPromise;

    public DetailSyncCallback(CommunityLoader lambdaReceiver, List promises, Promise infoPromise, Promise requesterPromise, Promise mutedPromise) {
        this.loader = lambdaReceiver;
        this.promises = promises;
        this.infoPromise = infoPromise;
        this.requesterPromise = requesterPromise;
        this.mutedPromise = mutedPromise;
    }

    @Override
    public final Object execute(Realm realm) {
        return this.loader.syncFullDetailsSafe(this.promises, this.infoPromise, this.requesterPromise, this.mutedPromise, realm);
    }
}
