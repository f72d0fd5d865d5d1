/*
 * Request on /userPrivate/<userId>/core/lastIncomingMessage/messageId; each non-null JSON response
 * is handed to UserDataManager.applyCounters, and a null response is ignored.
 */
package com.hello.hello.service.config.listeners;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;

import org.json.JSONObject;

public class LastMessageIdRequest extends BaseRequest {
    private String userId;

    public LastMessageIdRequest(RequestCallback callback, String userId) {
        super(callback, "/userPrivate/%s/core/lastIncomingMessage/messageId", userId);
        this.userId = userId;
    }

    @Override
    public void handleResponse(JSONObject response) throws TaskException {
        if (response != null) {
            UserDataManager.getInstance().applyCounters(response);
        }
    }
}
