// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The rows of one model class. A row is an array of cells in column order; a link cell holds the
 * target row's key, a list cell a List of keys or values. Column keys are column indexes.
 */
public class Table {
    private static final String PREFIX = "class_";
    /** What a search returns when no row matches. */
    public static final long NO_MATCH = -1;

    final OsSharedRealm shared;
    final OsObjectSchemaInfo info;
    private final String name;
    final LinkedHashMap<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextKey;
    boolean changed;

    Table(OsSharedRealm shared, String name, OsObjectSchemaInfo info) {
        this.shared = shared;
        this.name = name;
        this.info = info;
    }

    /** Table name of a class name. */
    public static String getTableNameForClass(String className) {
        return PREFIX + className;
    }

    /** Class name of a table name. */
    public static String getClassNameForTable(String tableName) {
        return tableName.startsWith(PREFIX) ? tableName.substring(PREFIX.length()) : tableName;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return getClassNameForTable(name);
    }

    public OsSharedRealm getSharedRealm() {
        return shared;
    }

    public List<OsObjectSchemaInfo.Property> getProperties() {
        return info.getProperties();
    }

    public long getColumnKey(String columnName) {
        return info.getColumnKey(columnName);
    }

    /** Column key of the primary key, or -1. */
    public long getPrimaryKeyColumn() {
        List<OsObjectSchemaInfo.Property> props = info.getProperties();
        for (int i = 0; i < props.size(); i++) {
            if (props.get(i).primaryKey) {
                return i;
            }
        }
        return -1;
    }

    public List<Long> keys() {
        return new ArrayList<>(rows.keySet());
    }

    public long size() {
        return rows.size();
    }

    public boolean isValid(long key) {
        return rows.containsKey(key);
    }

    /** Adds an empty row and returns its key. */
    public long createRow() {
        shared.checkWrite();
        List<OsObjectSchemaInfo.Property> props = info.getProperties();
        Object[] values = new Object[props.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = defaultValue(props.get(i));
        }
        long key = nextKey++;
        rows.put(key, values);
        changed = true;
        return key;
    }

    private static Object defaultValue(OsObjectSchemaInfo.Property prop) {
        if (prop.type.name().endsWith("_LIST") || prop.type == RealmFieldType.LIST) {
            return new ArrayList<>();
        }
        if (!prop.required) {
            return null;
        }
        switch (prop.type) {
            case INTEGER: return 0L;
            case BOOLEAN: return false;
            case DOUBLE: return 0d;
            case FLOAT: return 0f;
            case STRING: return "";
            default: return null;
        }
    }

    public UncheckedRow getUncheckedRow(long key) {
        return new UncheckedRow(this, key);
    }

    public void deleteRow(long key) {
        shared.deleteRow(this, key);
    }

    Object[] cells(long key) {
        Object[] values = rows.get(key);
        if (values == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return values;
    }

    public Object get(long key, long column) {
        return cells(key)[(int) column];
    }

    public void set(long key, long column, Object value) {
        shared.checkWrite();
        Object[] values = cells(key);
        if (value instanceof Date) {
            value = new Date(((Date) value).getTime());
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        }
        values[(int) column] = value;
        changed = true;
    }

    void touch() {
        shared.checkWrite();
        changed = true;
    }

    /** Key of the first row whose cell equals value, or -1. */
    public long findFirst(long column, Object value) {
        if (value instanceof Integer || value instanceof Short) {
            value = ((Number) value).longValue();
        }
        for (Map.Entry<Long, Object[]> entry : rows.entrySet()) {
            if (Objects.equals(entry.getValue()[(int) column], value)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public long findFirstLong(long column, long value) {
        return findFirst(column, value);
    }

    public long findFirstNull(long column) {
        return findFirst(column, null);
    }

    public long findFirstString(long column, String value) {
        return findFirst(column, value);
    }

    /**
     * isDefault is ignored here and in each setter below, which all go through set; Realm's own
     * Table passes it on to its native write.
     */
    public void setDate(long column, long key, Date value, boolean isDefault) {
        set(key, column, value);
    }

    public void setDouble(long column, long key, double value, boolean isDefault) {
        set(key, column, value);
    }

    public void setLink(long column, long key, long target, boolean isDefault) {
        set(key, column, target);
    }

    public void setLong(long column, long key, long value, boolean isDefault) {
        set(key, column, value);
    }

    public void setNull(long column, long key, boolean isDefault) {
        set(key, column, null);
    }

    public void setString(long column, long key, String value, boolean isDefault) {
        set(key, column, value);
    }

    public void setBoolean(long column, long key, boolean value, boolean isDefault) {
        set(key, column, value);
    }

    Map<Long, Object[]> copyRows() {
        Map<Long, Object[]> copy = new LinkedHashMap<>();
        for (Map.Entry<Long, Object[]> entry : rows.entrySet()) {
            Object[] values = entry.getValue().clone();
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof List) {
                    values[i] = new ArrayList<>((List<?>) values[i]);
                }
            }
            copy.put(entry.getKey(), values);
        }
        return copy;
    }

    /**
     * A table created after the write began has no snapshot, so a cancelled write leaves that
     * table in place with no rows; Realm's rollback also undoes the table's creation.
     */
    void restoreRows(Map<Long, Object[]> saved) {
        rows.clear();
        if (saved != null) {
            rows.putAll(saved);
        }
    }
}
