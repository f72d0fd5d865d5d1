package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Arrays;

/**
 * Binary value wrapper; equality compares the byte contents.
 */
final class c_2 extends i0 {

    c_2(NativeRealmAny nativeValue) {
        super(nativeValue.asBinary(), l0.a.BINARY, nativeValue);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny(super.g(byte[].class));
    }

    /**
     * Equal only to another c_2 whose bytes match element by element; identity of the arrays does
     * not matter.
     */
    @Override
    public boolean equals(Object o) {
        if ((null != o) && c_2.class.equals(o.getClass())) {
            o0 realmAny = (o0) o;
            return Arrays.equals(
                    (byte[]) g(byte[].class),
                    (byte[]) realmAny.g(byte[].class)
            );
        }
        return false;
    }
}
