/*
 * Promise step that passes the fetched profile fact hash to its ProfileFactLoader's checkHash and
 * returns that call's null result.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class ProfileFactHashListener implements Promise.Continuation<String, Void> {

    public ProfileFactHashListener(ProfileFactLoader owner) {
        this.owner = owner;
    }

    public final ProfileFactLoader owner;

    @Override
    public Void apply(String promise) {
        return owner.checkHash(promise);
    }
}
