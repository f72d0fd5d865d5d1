/*
 * Continuation that casts the fetched persona timestamp to a String and forwards it to
 * PersonaStatsSyncTask.sync as the hash to compare.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class PersonaStatsHandler implements Promise.Continuation {
    private final PersonaStatsSyncTask task;
    public PersonaStatsHandler(PersonaStatsSyncTask task) {
        this.task = task;
    }

    public final Object apply(Object in) {
        String hash = (String) in;
        task.sync(hash);
        return null;
    }
}
