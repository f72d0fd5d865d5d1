/*
 * Promise step that passes the fetched persona hash to its PersonaLoader's checkHash and returns
 * that call's null result.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;

public final class PersonaHashListener implements Promise.Continuation<String, Void> {

    public PersonaHashListener(PersonaLoader loader) {
        this.loader = loader;
    }

    public final PersonaLoader loader;

    @Override
    public Void apply(String promise) {
        return loader.checkHash(promise);
    }
}
