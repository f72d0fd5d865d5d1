/*
 * Promise continuation that captures a UserTimestampTask and two promises at construction; when
 * the awaited step completes, it passes them, together with the result cast to a List, to
 * applyUpdateDatesAsync.
 */
package com.hello.hello.service.userinfo;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.List;

/**
 * Continuation that passes the awaited results and the two held promises to
 * applyUpdateDatesAsync.
 */
public final class CounterLoadCallback implements Promise.Continuation {
    public final UserTimestampTask task;
    public final Promise promise;
    public final Promise secondPromise;

    @Override
    public final Object apply(Object results) throws TaskException {
        // The raw cast requires results to be a List, and the continuation itself always yields
        // null.
        this.task.applyUpdateDatesAsync(this.promise, this.secondPromise, (List) results);
        return null;
    }

    public CounterLoadCallback(UserTimestampTask task, Promise promise, Promise secondPromise) {
        this.task = task;
        this.promise = promise;
        this.secondPromise = secondPromise;
    }
}
