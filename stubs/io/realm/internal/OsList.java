// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A list cell of a row: object keys for a list of objects, values for a list of values. It reads
 * the cell on every call, so it stays current across writes and cancelled transactions.
 */
public class OsList {
    private final Table table;
    private final long rowKey;
    private final long column;

    OsList(Table table, long rowKey, long column) {
        this.table = table;
        this.rowKey = rowKey;
        this.column = column;
    }

    @SuppressWarnings("unchecked")
    private List<Object> items() {
        Object cell = table.get(rowKey, column);
        if (cell == null) {
            return new ArrayList<>();
        }
        return (List<Object>) cell;
    }

    private List<Object> writable() {
        table.touch();
        Object cell = table.get(rowKey, column);
        if (cell == null) {
            List<Object> list = new ArrayList<>();
            table.set(rowKey, column, list);
            return list;
        }
        return items();
    }

    private static Object norm(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    public boolean isValid() {
        return table.isValid(rowKey);
    }

    /** The table that holds the list. */
    public Table getTable() {
        return table;
    }

    /** The class name of the linked objects, for a list of objects. */
    public String getLinkedClassName() {
        return table.getProperties().get((int) column).linkedClassName;
    }

    public long size() { return items().size(); }
    public boolean isEmpty() { return items().isEmpty(); }
    public Object getValue(int index) { return items().get(index); }
    public long getRowKey(int index) { return (Long) items().get(index); }
    public void removeAll() { writable().clear(); }
    public void addRow(long key) { writable().add(key); }
    public void insertRow(int index, long key) { writable().add(index, key); }
    public void setRow(int index, long key) { writable().set(index, key); }
    public void remove(int index) { writable().remove(index); }
    public void add(Object value) { writable().add(norm(value)); }
    public void insert(int index, Object value) { writable().add(index, norm(value)); }
    public void set(int index, Object value) { writable().set(index, norm(value)); }
    public void addLong(long value) { add(value); }
    public void addNull() { add(null); }
    public void addString(String value) { add(value); }
    public void addBinary(byte[] value) { add(value); }
    public void insertBinary(int index, byte[] value) { insert(index, value); }
    public void setBinary(int index, byte[] value) { set(index, value); }
    public void addObjectId(Object value) { add(value); }
    public void insertObjectId(int index, Object value) { insert(index, value); }
    public void setObjectId(int index, Object value) { set(index, value); }
    public void addRealmAny(Object value) { add(value); }
    public void insertRealmAny(int index, Object value) { insert(index, value); }
    public void setRealmAny(int index, Object value) { set(index, value); }
    public void addDouble(double value) { add(value); }
    public void insertDouble(int index, double value) { insert(index, value); }
    public void setDouble(int index, double value) { set(index, value); }
}
