package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Holds a float value read from a {@link NativeRealmAny}.
 */
final class FloatRealmAnyOperator extends PrimitiveRealmAnyOperator {

    FloatRealmAnyOperator(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asFloat(), RealmAny.Type.FLOAT, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        return new NativeRealmAny(super.getValue(Float.class));
    }
}
