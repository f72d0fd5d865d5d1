package com.hello.hello.models.realm;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.ArrayList;
import java.util.List;

public final class CommunitiesListCallback implements Promise.Continuation {
    public final ArrayList communities;

    /**
     * Keeps the caller's list itself, so entries added later show up in the caller's list too.
     */
    public CommunitiesListCallback(ArrayList arrayList) {
        this.communities = arrayList;
    }

    // Fills the captured list and hands that same list on.
    @Override
    public final Object apply(Object arg) throws TaskException {
        ArrayList result = this.communities;
        // arg must be a List, or the cast throws ClassCastException.
        RUser._lambda$listUserCommunitiesByPersona$1(result, (List) arg);
        return result;
    }
}
