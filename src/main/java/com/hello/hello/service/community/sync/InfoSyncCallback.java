/*
 * Promise continuation for fetch's full-sync branch. After all three requests settle, it passes
 * the list and the info, requester and top-members promises to syncFullCommunitySafe, which
 * schedules the detail Realm callback. mutedPromise carries the top members promise.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;

import java.util.List;

public final class InfoSyncCallback implements Promise.Continuation {

    public final CommunityLoader loader;
    public final Promise infoPromise;
    public final Promise requesterPromise;
    public final Promise mutedPromise;

    public InfoSyncCallback(CommunityLoader communityLoader,
                            Promise infoPromise,
                            Promise requesterPromise,
                            Promise mutedPromise) {
        this.loader = communityLoader;
        this.infoPromise = infoPromise;
        this.requesterPromise = requesterPromise;
        this.mutedPromise = mutedPromise;
    }

    @Override
    public final Object apply(Object input) {
        return loader.syncFullCommunitySafe(this.infoPromise, this.requesterPromise, this.mutedPromise, (List) input);
    }
}
