/*
 * Singleton continuation that discards the parent's result and yields null; toVoid chains it to
 * turn any promise into a Promise<Void>.
 */
package com.hello.hello.helpers.api;

public final class NullContinuation implements Promise.Continuation {

    public static final NullContinuation INSTANCE = new NullContinuation();

    private NullContinuation() {
        // Use the singleton instance instead
    }

    @Override
    public final Object apply(Object resultOfParent) throws TaskException {
        return null;
    }
}
