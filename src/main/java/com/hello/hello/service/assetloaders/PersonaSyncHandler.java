/*
 * Continuation that casts the incoming value to a hash string and passes it to the held
 * AchievementsLoader's checkHash, yielding null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class PersonaSyncHandler implements Promise.Continuation {
    private final AchievementsLoader task;
    public PersonaSyncHandler(AchievementsLoader task) {
        this.task = task;
    }

    public final Object apply(Object _in) {
        String hash = (String) _in;
        task.checkHash(hash);
        return null;
    }
}
