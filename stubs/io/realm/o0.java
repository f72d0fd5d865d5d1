// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/** RealmAnyOperator under its short name: holds one RealmAny value and its type. */
abstract class o0 {
    private final l0.a type;
    private NativeRealmAny nativeValue;

    o0(l0.a type) {
        this.type = type;
    }

    o0(l0.a type, NativeRealmAny nativeValue) {
        this.type = type;
        this.nativeValue = nativeValue;
    }

    protected abstract NativeRealmAny a();

    abstract <T> T g(Class<T> clazz);

    l0.a getType() {
        return type;
    }

    Class<?> f() {
        return Object.class;
    }

    /** An operator for a stored value. */
    static o0 b(BaseRealm realm, NativeRealmAny nativeValue) {
        final Object value = nativeValue == null ? null : nativeValue.asDecimal128();
        return new i0(value, value == null ? l0.a.NULL : l0.a.OBJECT, nativeValue) {
            @Override
            protected NativeRealmAny a() {
                return new NativeRealmAny(value);
            }
        };
    }
}
