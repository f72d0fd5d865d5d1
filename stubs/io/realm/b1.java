// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;


/** RealmObjectSchema under its short name: the schema of one class; d() its primary key. */
public abstract class b1 {
    final io.realm.a realm;
    final d1 schema;
    final Table table;
    final ColumnInfo columnInfo;

    b1(io.realm.a realm, d1 schema, Table table, ColumnInfo columnInfo) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
        this.columnInfo = columnInfo;
    }

    /** getPrimaryKey: the primary key field, or null. */
    public String d() {
        long column = table.getPrimaryKeyColumn();
        return column < 0 ? null : table.getProperties().get((int) column).name;
    }

    /** getPrimaryKey, under the name that Kotlin's .primaryKey calls. */
    public String getPrimaryKey() {
        return d();
    }

    /** Column keys read from the table by name. */
    static final class a extends ColumnInfo {
        a(Table table) {
            super(table.getProperties().size());
        }

        @Override
        protected void copy(ColumnInfo src, ColumnInfo dst) {
        }
    }
}
