// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/** A value of any supported type, held by an operator. */
public class RealmAny {
    public enum Type {
        INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, DECIMAL128, OBJECT_ID, OBJECT, UUID, NULL
    }

    private final RealmAnyOperator operator;

    RealmAny(RealmAnyOperator operator) {
        this.operator = operator;
    }

    /** The stored form: what Realm passes to the list as its native pointer. */
    NativeRealmAny getNativePtr() {
        return operator.createNativeRealmAny();
    }
}
