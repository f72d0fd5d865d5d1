/*
 * Promise step that hands the JSON response, with the key and the two AtomicReference objects
 * captured at construction, to CommunitySync.onCommunityJoined and resolves to null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class AtomicJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final String key;
    public final AtomicReference successRef;
    public final AtomicReference errorRef;

    public AtomicJsonCallback(final String key, final AtomicReference successRef, final AtomicReference errorRef) {
        this.key = key;
        this.successRef = successRef;
        this.errorRef = errorRef;
    }

    @Override
    public final Void apply(final JSONObject param) throws TaskException {
        // The references are the caller's own objects, so anything onCommunityJoined stores in
        // them is visible to whoever built this callback.
        CommunitySync.onCommunityJoined(key, successRef, errorRef, param);
        return null;
    }
}
