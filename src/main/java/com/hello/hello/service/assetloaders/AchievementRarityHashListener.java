/*
 * Promise step that hands a fetched hash string to its GiftsSyncTask owner's sync method, then
 * yields null so the chain completes as Void.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class AchievementRarityHashListener implements Promise.Continuation<String, Void> {

    public AchievementRarityHashListener(GiftsSyncTask owner) {
        this.owner = owner;
    }

    public final GiftsSyncTask owner;

    @Override
    public Void apply(String promise) {
        owner.sync(promise);
        return null;
    }
}
