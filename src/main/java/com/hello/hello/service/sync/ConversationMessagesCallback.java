package com.hello.hello.service.sync;

import com.hello.hello.enums.Language;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.List;

import org.json.JSONObject;

/**
 * Carries the source language and list into UserSyncService.onLanguagesSet once the JSON response
 * arrives. The continuation always yields null.
 */
public final class ConversationMessagesCallback implements Promise.Continuation {
    public final Language source;
    public final List list;

    public ConversationMessagesCallback(Language source, List list) {
        this.source = source;
        this.list = list;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSyncService.onLanguagesSet(this.source, this.list, (JSONObject)obj);
        return null;
    }
}
