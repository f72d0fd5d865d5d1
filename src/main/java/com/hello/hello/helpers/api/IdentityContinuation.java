/*
 * Singleton continuation that passes a parent promise's result through unchanged, used by bindTo
 * to make a trackable child promise.
 */
package com.hello.hello.helpers.api;

public final class IdentityContinuation implements Promise.Continuation {

    public static final IdentityContinuation INSTANCE = new IdentityContinuation();

    private IdentityContinuation() {
        // Use the singleton instance instead
    }

    @Override
    public final Object apply(Object resultOfParent) throws TaskException {
        return resultOfParent;
    }
}
