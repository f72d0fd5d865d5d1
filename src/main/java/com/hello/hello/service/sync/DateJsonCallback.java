package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.Date;

import org.json.JSONObject;

/**
 * Promise step that forwards the JSON response, with the date captured at construction, to
 * UserSyncService.onBirthdaySet and resolves to null.
 */
public final class DateJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final Date date;

    public DateJsonCallback(final Date date) {
        this.date = date;
    }

    @Override
    public final Void apply(final JSONObject param) throws TaskException {
        UserSyncService.onBirthdaySet(date, param);
        return null;
    }
}
