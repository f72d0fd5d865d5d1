/*
 * Promise continuation that casts the previous result to JSONObject for the redeem handler and
 * yields null; the private constructor makes INSTANCE its only instance.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Stateless shared continuation that hands the JSON response to UserSyncService.onCoinPurchaseRedeemed.
 */
public final class VoidCallback implements Promise.Continuation {
    public static final VoidCallback INSTANCE = new VoidCallback();

    private VoidCallback() {}

    @Override
    public Object apply(Object t) throws TaskException {
        UserSyncService.onCoinPurchaseRedeemed((JSONObject) t);
        return null;
    }
}
