// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal.core;

import io.realm.internal.RealmObjectProxy;

/** A RealmAny cell: the value, or for an object its row key. */
public class NativeRealmAny {
    private final Object value;

    public NativeRealmAny() {
        this.value = null;
    }

    public NativeRealmAny(Object value) {
        this.value = value instanceof RealmObjectProxy ? (Object) ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey() : value;
    }

    public byte[] asBinary() { return (byte[]) value; }
    public Object asDecimal128() { return value; }
    public Double asDouble() { return (Double) value; }
    public Float asFloat() { return (Float) value; }
    public long getRealmModelRowKey() { return (Long) value; }
}
