/*
 * Promise step that hands a fetched rarity hash to its ExpressionsSyncTask owner's sync method,
 * then yields null so the chain completes as Void.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class RarityHashListener implements Promise.Continuation<String, Void> {

    public RarityHashListener(ExpressionsSyncTask owner) {
        this.owner = owner;
    }

    public final ExpressionsSyncTask owner;

    @Override
    public Void apply(String promise) {
        owner.sync(promise);
        return null;
    }
}
