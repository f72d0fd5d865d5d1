/*
 * Adapts a Double to the RealmAny DOUBLE type, built either from a Java value or from a native
 * value read back with asDouble(), and turns it into a NativeRealmAny when asked.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class DoubleRealmAnyOperator extends PrimitiveRealmAnyOperator {
    @Override
    protected NativeRealmAny createNativeRealmAny() {
        return new NativeRealmAny(super.getValue(Double.class));
    }

    DoubleRealmAnyOperator(Double value) {
        super(value, RealmAny.Type.DOUBLE);
    }

    DoubleRealmAnyOperator(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDouble(), RealmAny.Type.DOUBLE, nativeRealmAny);
    }
}
