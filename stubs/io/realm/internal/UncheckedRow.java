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

    @Override public Table f() { return table; }
    @Override public long Y() { return key; }
    @Override public boolean isValid() { return table.isValid(key); }

    private Object get(long column) {
        return table.get(key, column);
    }

    @Override public long q(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).longValue();
    }

    @Override public boolean o(long column) { return Boolean.TRUE.equals(get(column)); }
    @Override public String P(long column) { return (String) get(column); }

    @Override public Date u(long column) {
        Date d = (Date) get(column);
        return d == null ? null : new Date(d.getTime());
    }

    @Override public double M(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    @Override public float getFloat(long column) {
        Object v = get(column);
        return v == null ? 0 : ((Number) v).floatValue();
    }

    @Override public byte[] getBinary(long column) { return (byte[]) get(column); }
    @Override public boolean w(long column) { return get(column) == null; }
    @Override public boolean H(long column) { return get(column) == null; }

    @Override public long N(long column) {
        Object v = get(column);
        return v == null ? -1 : (Long) v;
    }

    @Override public OsList s(long column) { return new OsList(table, key, column); }
    @Override public OsList Q(long column, RealmFieldType type) { return new OsList(table, key, column); }
    @Override public void t(long column, long value) { table.set(key, column, value); }
    @Override public void g(long column, boolean value) { table.set(key, column, value); }
    @Override public void d(long column, String value) { table.set(key, column, value); }
    @Override public void T(long column, Date value) { table.set(key, column, value); }
    @Override public void X(long column, double value) { table.set(key, column, value); }
    @Override public void setFloat(long column, float value) { table.set(key, column, value); }
    @Override public void setBinary(long column, byte[] value) { table.set(key, column, value); }
    @Override public void J(long column) { table.set(key, column, null); }
    @Override public void r(long column, long targetKey) { table.set(key, column, targetKey); }
    @Override public void z(long column) { table.set(key, column, null); }
}
