/*
 * Promise continuation for fetch's default branch. It receives the settled list of the community
 * and private content promises and passes it, along with those two promises, to
 * scheduleLightSyncSafe.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;

import java.util.List;

public final class CommunityRequestCallback implements Promise.Continuation {

    public final CommunityLoader loader;
    public final Promise infoPromise;
    public final Promise requesterPromise;

    public CommunityRequestCallback(CommunityLoader lambdaReceiver, Promise infoPromise, Promise requesterPromise) {
        this.loader = lambdaReceiver;
        this.infoPromise = infoPromise;
        this.requesterPromise = requesterPromise;
    }

    @Override
    public final Object apply(Object input) {
        return this.loader.scheduleLightSyncSafe(this.infoPromise, this.requesterPromise, (List) input);
    }

}
