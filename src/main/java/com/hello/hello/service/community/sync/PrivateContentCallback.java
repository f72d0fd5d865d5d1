/*
 * Promise continuation for fetch's requester-only branch. It passes the settled list and the
 * private content promise to syncRequesterOnlySafe, which schedules the requester light sync.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;

import java.util.List;

public final class PrivateContentCallback implements Promise.Continuation {
    public final CommunityLoader loader;
    public final Promise requesterPromise;

    public PrivateContentCallback(CommunityLoader lambdaReceiver, Promise requesterPromise) {
        this.loader = lambdaReceiver;
        this.requesterPromise = requesterPromise;
    }

    @Override
    public final Object apply(Object input) {
        return this.loader.syncRequesterOnlySafe(this.requesterPromise, (List) input);
    }
}
