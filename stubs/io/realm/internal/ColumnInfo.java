// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/** The column keys of one model class, looked up by field name. */
public abstract class ColumnInfo {
    private final Map<String, Long> keys;

    protected ColumnInfo(int columnCount) {
        keys = new LinkedHashMap<>(columnCount);
    }

    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        long key = objectSchemaInfo.getColumnKey(internalName);
        if (key < 0) {
            throw new IllegalArgumentException("Field '" + internalName + "' not found in " + objectSchemaInfo.getClassName());
        }
        keys.put(javaName, key);
        return key;
    }

    /** Column key of a field, or -1. */
    public long getColumnKey(String javaName) {
        Long key = keys.get(javaName);
        return key == null ? -1 : key;
    }

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
