/*
 * Continuation that casts the fetched hero class hash to a String and forwards it to
 * HeroClassSyncTask.sync, which decides whether to refetch.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class HeroClassHashHandler implements Promise.Continuation {
    private final HeroClassSyncTask task;
    public HeroClassHashHandler(HeroClassSyncTask task) {
        this.task = task;
    }

    public final Object apply(Object _in) {
        String hash = (String) _in;
        task.sync(hash);
        return null;
    }
}
