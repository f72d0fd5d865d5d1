// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/** Holds one RealmAny value and its type. */
abstract class RealmAnyOperator {
    private final RealmAny.Type type;
    private NativeRealmAny nativeValue;

    RealmAnyOperator(RealmAny.Type type) {
        this.type = type;
    }

    RealmAnyOperator(RealmAny.Type type, NativeRealmAny nativeValue) {
        this.type = type;
        this.nativeValue = nativeValue;
    }

    protected abstract NativeRealmAny createNativeRealmAny();

    abstract <T> T getValue(Class<T> clazz);

    RealmAny.Type getType() {
        return type;
    }

    Class<?> getTypedClass() {
        return Object.class;
    }

    /** An operator for a stored value. */
    static RealmAnyOperator fromNativeRealmAny(BaseRealm realm, NativeRealmAny nativeValue) {
        final Object value = nativeValue == null ? null : nativeValue.asDecimal128();
        return new PrimitiveRealmAnyOperator(value, value == null ? RealmAny.Type.NULL : RealmAny.Type.OBJECT, nativeValue) {
            @Override
            protected NativeRealmAny createNativeRealmAny() {
                return new NativeRealmAny(value);
            }
        };
    }
}
