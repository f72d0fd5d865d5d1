/*
 * Stateless singleton continuation that casts the fetched persona stats to a JSONArray and writes
 * them by running a PersonaStatsTransaction through NetworkFetch.execute, yielding null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;

import org.json.JSONArray;

public final class PersonaStatsProcessor implements Promise.Continuation {
    public static final PersonaStatsProcessor INSTANCE = new PersonaStatsProcessor();
    private PersonaStatsProcessor() {}

    public final Object apply(Object in) throws TaskException {
        JSONArray array = (JSONArray) in;
        NetworkFetch.execute(new PersonaStatsTransaction(array));
        return null;
    }
}
