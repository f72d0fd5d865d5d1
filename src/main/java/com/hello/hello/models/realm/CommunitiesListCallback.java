package com.hello.hello.models.realm;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.ArrayList;

public final class CommunitiesListCallback implements Promise.Continuation {
    public final ArrayList communities;

    /**
     * Keeps the caller's list itself, so entries added later show up in the caller's list too.
     */
    public CommunitiesListCallback(ArrayList arrayList) {
        this.communities = arrayList;
    }

    // Hands the captured list on, which the community syncs have filled by now.
    @Override
    public final Object apply(Object arg) throws TaskException {
        ArrayList result = this.communities;
        return result;
    }
}
