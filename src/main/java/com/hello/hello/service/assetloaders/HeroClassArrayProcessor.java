/*
 * Stateless singleton continuation in the hero class sync chain: it casts the fetched value to a
 * JSONArray and runs a HeroClassesTransaction on it through NetworkFetch.execute, yielding null; a
 * TaskException from the write is thrown out of apply.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;

import org.json.JSONArray;

public final class HeroClassArrayProcessor implements Promise.Continuation {
    public static final HeroClassArrayProcessor INSTANCE = new HeroClassArrayProcessor();
    private HeroClassArrayProcessor() {}

    public final Object apply(Object _in) throws TaskException {
        JSONArray array = (JSONArray) _in;
        NetworkFetch.execute(new HeroClassesTransaction(array));
        return null;
    }
}
