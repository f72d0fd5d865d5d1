package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Continuation that passes the titles, the name and the JSON response to
 * CommunitySync.onFriendsInvited.
 */
public final class FactAnswerCallback implements Promise.Continuation {
    public final String[] titles;
    public final String name;

    public FactAnswerCallback(String[] titles, String name) {
        this.titles = titles;
        this.name = name;
    }

    @Override
    public Object apply(Object t) throws TaskException {
        CommunitySync.onFriendsInvited(titles, name, (JSONObject) t);
        return null;
    }
}
