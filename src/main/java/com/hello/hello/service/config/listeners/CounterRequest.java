/*
 * Listens to the current user's counter node and, for each non-null update, applies the counters
 * to UserDataManager and notifies its listeners on the main thread.
 */
package com.hello.hello.service.config.listeners;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;

import org.json.JSONObject;

public class CounterRequest extends BaseRequest {
    public CounterRequest(RequestCallback callback) {
        super(callback, "/userPrivate/%s/counter", UserDataManager.getInstance().getUserId());
    }

    @Override
    public void handleResponse(JSONObject jsonObject) throws TaskException {
        if (jsonObject != null) {
            UserDataManager.getInstance().applyCounters(jsonObject).notifyListenersOnMain();
        }
    }
}
