package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Holds a float value read from a {@link NativeRealmAny}.
 */
final class r extends i0 {

    r(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asFloat(), l0.a.FLOAT, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny(super.g(Float.class));
    }
}
