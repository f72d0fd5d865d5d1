package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import app.builders.w;

import org.json.JSONObject;

/**
 * Continuation that passes the stored value and options to CommunitySync.handlePurchase with the
 * JSON response.
 */
public final class PurchaseCallback implements Promise.Continuation {
    public final String value;
    public final w options;

    public PurchaseCallback(String value, w options) {
        this.value = value;
        this.options = options;
    }

    @Override
    public Object apply(Object t) throws TaskException {
        CommunitySync.handlePurchase(value, options, (JSONObject) t);
        return null;
    }
}
