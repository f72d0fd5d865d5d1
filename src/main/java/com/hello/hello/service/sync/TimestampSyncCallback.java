package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Forwards the conversation id, flag and message id, together with the response JSON, to
 * UserSync.onCommentHeartAdded. The continuation result is null.
 */
public final class TimestampSyncCallback implements Promise.Continuation {
    public final String conversationId;
    public final Boolean flag;
    public final String messageId;

    public TimestampSyncCallback(String conversationId, Boolean flag, String messageId) {
        this.conversationId = conversationId;
        this.flag = flag;
        this.messageId = messageId;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSync.onCommentHeartAdded(this.conversationId, this.flag, this.messageId, (JSONObject)obj);
        return null;
    }
}
