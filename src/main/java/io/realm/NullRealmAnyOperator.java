package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Value representing {@code null}.
 */
final class NullRealmAnyOperator extends RealmAnyOperator {

    NullRealmAnyOperator() {
        super(RealmAny.Type.NULL);
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        // Each call returns a new NativeRealmAny.
        return new NativeRealmAny();
    }

    /**
     * Returns null whatever class is requested.
     */
    @Override
    public <T> T getValue(Class<T> clazz) {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        // All NullRealmAnyOperator instances are equal to each other, and none is equal to an instance of a subclass
        // or any other class.
        return o != null && NullRealmAnyOperator.class.equals(o.getClass());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "null";
    }

    NullRealmAnyOperator(NativeRealmAny any) {
        super(RealmAny.Type.NULL, any);
    }
}
