package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Value representing {@code null}.
 */
final class b0 extends o0 {

    b0() {
        super(l0.a.NULL);
    }

    @Override
    protected NativeRealmAny a() {
        // Each call returns a new NativeRealmAny.
        return new NativeRealmAny();
    }

    /**
     * Returns null whatever class is requested.
     */
    @Override
    public <T> T g(Class<T> clazz) {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        // All b0 instances are equal to each other, and none is equal to an instance of a subclass
        // or any other class.
        return o != null && b0.class.equals(o.getClass());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "null";
    }

    b0(NativeRealmAny any) {
        super(l0.a.NULL, any);
    }
}
