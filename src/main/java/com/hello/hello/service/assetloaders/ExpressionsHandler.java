/*
 * Continuation that casts the incoming value to a hash string and hands it to the held
 * AchievementRarityLoader's checkHash, yielding null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class ExpressionsHandler implements Promise.Continuation {
    private final AchievementRarityLoader task;
    public ExpressionsHandler(AchievementRarityLoader task) {
        this.task = task;
    }

    public final Object apply(Object _in) {
        String hash = (String) _in;
        task.checkHash(hash);
        return null;
    }
}
