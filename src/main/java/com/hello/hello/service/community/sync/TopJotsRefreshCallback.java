/*
 * Continuation for the grouped top jot requests. It passes the settled promise list to
 * persistTopJotsSafe, which schedules the Realm callback that stores the jots.
 */
package com.hello.hello.service.community.sync;

import com.hello.hello.helpers.api.Promise;

import java.util.List;

public final class TopJotsRefreshCallback implements Promise.Continuation {

    public final CommunityLoader loader;

    public TopJotsRefreshCallback(CommunityLoader lambdaReceiver) {
        this.loader = lambdaReceiver;
    }

    @Override
    public final Object apply(Object input) {
        return this.loader.persistTopJotsSafe((List) input);
    }

}
