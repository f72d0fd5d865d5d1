/*
 * Stateless singleton continuation that casts the incoming value to a JSONArray, passes it to
 * AchievementRarityLoader.queueRealmSave and yields null to the next step.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONArray;

public final class ExpressionArrayProcessor implements Promise.Continuation {
    public static final ExpressionArrayProcessor INSTANCE = new ExpressionArrayProcessor();
    private ExpressionArrayProcessor() {}

    public final Object apply(Object _in) throws TaskException {
        JSONArray array = (JSONArray) _in;
        AchievementRarityLoader.queueRealmSave(array);
        return null;
    }
}
