package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class m extends i0 {
    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny(super.g(Double.class));
    }

    m(Double value) {
        super(value, RealmAny.Type.DOUBLE);
    }

    /**
     * Wraps an existing native value. The double is read through asDouble() at construction time.
     */
    m(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDouble(), RealmAny.Type.DOUBLE, nativeRealmAny);
    }
}
