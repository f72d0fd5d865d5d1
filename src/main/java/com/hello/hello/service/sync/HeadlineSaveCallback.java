package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * flag is a boxed Boolean and may be null; it is passed unchanged to UserSync.onHeartAdded.
 */
public final class HeadlineSaveCallback implements Promise.Continuation {
    public final String value;
    public final Boolean flag;
    public final String label;

    public HeadlineSaveCallback(String value, Boolean flag, String label) {
        this.value = value;
        this.flag = flag;
        this.label = label;
    }

    @Override
    public Object apply(Object result) throws TaskException {
        UserSync.onHeartAdded(value, flag, label, (JSONObject) result);
        return null;
    }
}
