/*
 * Promise step that passes the fetched compatibility hash to its CompatibilityLoader's checkHash
 * and returns that call's null result.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class CompatibilityHashListener implements Promise.Continuation<String, Void> {

    public CompatibilityHashListener(CompatibilityLoader loader) {
        this.loader = loader;
    }

    public final CompatibilityLoader loader;

    @Override
    public Void apply(String promise) {
        return loader.checkHash(promise);
    }
}
