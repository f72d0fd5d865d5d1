// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/** A RealmAny holding a plain value. */
abstract class PrimitiveRealmAnyOperator extends RealmAnyOperator {
    private final Object value;

    PrimitiveRealmAnyOperator(Object value, RealmAny.Type type) {
        super(type);
        this.value = value;
    }

    PrimitiveRealmAnyOperator(Object value, RealmAny.Type type, NativeRealmAny nativeValue) {
        super(type, nativeValue);
        this.value = value;
    }

    @Override
    <T> T getValue(Class<T> clazz) {
        return clazz.cast(value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass() && java.util.Objects.equals(value, ((PrimitiveRealmAnyOperator) o).value);
    }
}
