package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Arrays;

/**
 * Binary value wrapper; equality compares the byte contents.
 */
final class BinaryRealmAnyOperator extends PrimitiveRealmAnyOperator {

    BinaryRealmAnyOperator(NativeRealmAny nativeValue) {
        super(nativeValue.asBinary(), RealmAny.Type.BINARY, nativeValue);
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        return new NativeRealmAny(super.getValue(byte[].class));
    }

    /**
     * Equal only to another BinaryRealmAnyOperator whose bytes match element by element; identity of the arrays does
     * not matter.
     */
    @Override
    public boolean equals(Object o) {
        if ((null != o) && BinaryRealmAnyOperator.class.equals(o.getClass())) {
            RealmAnyOperator realmAny = (RealmAnyOperator) o;
            return Arrays.equals(
                    (byte[]) getValue(byte[].class),
                    (byte[]) realmAny.getValue(byte[].class)
            );
        }
        return false;
    }
}
