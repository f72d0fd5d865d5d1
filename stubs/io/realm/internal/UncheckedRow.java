// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/** A row of a table, read and written in place. */
public final class UncheckedRow implements Row {
    private final Table table;
    private final long key;

    UncheckedRow(Table table, long key) {
        this.table = table;
        this.key = key;
    }

    @Override public Table getTable() { return table; }
    @Override public long getObjectKey() { return key; }
    @Override public boolean isValid() { return table.isValid(key); }

    private Object get(long column) {
        return table.get(key, column);
    }

    @Override public long getLong(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).longValue();
    }

    @Override public boolean getBoolean(long column) { return Boolean.TRUE.equals(get(column)); }
    @Override public String getString(long column) { return (String) get(column); }

    @Override public Date getDate(long column) {
        Date d = (Date) get(column);
        return d == null ? null : new Date(d.getTime());
    }

    @Override public double getDouble(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    @Override public float getFloat(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).floatValue();
    }

    @Override public byte[] getBinary(long column) { return (byte[]) get(column); }
    @Override public boolean isNull(long column) { return get(column) == null; }
    @Override public boolean isNullLink(long column) { return get(column) == null; }

    @Override public long getLink(long column) {
        Object v = get(column);
        return v == null ? -1 : (Long) v;
    }

    @Override public OsList getModelList(long column) { return new OsList(table, key, column); }
    @Override public OsList getValueList(long column, RealmFieldType type) { return new OsList(table, key, column); }
    @Override public void setLong(long column, long value) { table.set(key, column, value); }
    @Override public void setBoolean(long column, boolean value) { table.set(key, column, value); }
    @Override public void setString(long column, String value) { table.set(key, column, value); }
    @Override public void setDate(long column, Date value) { table.set(key, column, value); }
    @Override public void setDouble(long column, double value) { table.set(key, column, value); }
    @Override public void setFloat(long column, float value) { table.set(key, column, value); }
    @Override public void setBinary(long column, byte[] value) { table.set(key, column, value); }
    @Override public void setNull(long column) { table.set(key, column, null); }
    @Override public void setLink(long column, long targetKey) { table.set(key, column, targetKey); }
    @Override public void nullifyLink(long column) { table.set(key, column, null); }
}
