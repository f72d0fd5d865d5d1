package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ArrayListSyncCallback implements Promise.Continuation {
    public final ArrayList first;
    public final ArrayList second;

    public ArrayListSyncCallback(ArrayList first, ArrayList second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        // Returns the same first list object after UserSyncService.onContactsMatched has run, so the
        // next step receives that instance.
        ArrayList result = this.first;
        UserSyncService.onContactsMatched(result, this.second, (JSONObject)obj);
        return result;
    }
}
