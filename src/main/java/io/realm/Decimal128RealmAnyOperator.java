package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.Decimal128;

final class Decimal128RealmAnyOperator extends PrimitiveRealmAnyOperator {

    /**
     * Stores the Decimal128 value once; createNativeRealmAny() rebuilds the native form from it.
     */
    Decimal128RealmAnyOperator(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDecimal128(), RealmAny.Type.DECIMAL128, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        Decimal128 decimal128 = super.getValue(Decimal128.class);
        return new NativeRealmAny(decimal128);
    }
}
