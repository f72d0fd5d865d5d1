// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/** PrimitiveRealmAnyOperator under its short name: a RealmAny holding a plain value. */
abstract class i0 extends o0 {
    private final Object value;

    i0(Object value, l0.a type, NativeRealmAny nativeValue) {
        super(type, nativeValue);
        this.value = value;
    }

    i0(Object value, RealmAny.Type type) {
        super(l0.a.valueOf(type.name()));
        this.value = value;
    }

    i0(Object value, RealmAny.Type type, NativeRealmAny nativeValue) {
        super(l0.a.valueOf(type.name()), nativeValue);
        this.value = value;
    }

    @Override
    <T> T g(Class<T> clazz) {
        return clazz.cast(value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass() && java.util.Objects.equals(value, ((i0) o).value);
    }
}
