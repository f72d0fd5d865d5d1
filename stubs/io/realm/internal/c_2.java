// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

/** ColumnInfo under its short name; b copies the keys. */
public abstract class c_2 extends ColumnInfo {
    protected c_2(int columnCount) {
        super(columnCount);
    }

    @Override
    protected final void b(ColumnInfo src, ColumnInfo dst) {
        b((c_2) src, (c_2) dst);
    }

    protected abstract void b(c_2 src, c_2 dst);
}
