package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.Decimal128;

final class k_2 extends i0 {

    /**
     * Stores the Decimal128 value once; a() rebuilds the native form from it.
     */
    k_2(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDecimal128(), l0.a.DECIMAL128, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        Decimal128 decimal128 = super.g(Decimal128.class);
        return new NativeRealmAny(decimal128);
    }
}
