// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;


/** The schema of one class in an open Realm; getPrimaryKey() its primary key. */
public class RealmObjectSchema {
    final BaseRealm realm;
    final RealmSchema schema;
    final Table table;
    final ColumnInfo columnInfo;

    RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, ColumnInfo columnInfo) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
        this.columnInfo = columnInfo;
    }

    /** The primary key field, or null. */
    public String getPrimaryKey() {
        long column = table.getPrimaryKeyColumn();
        return column < 0 ? null : table.getProperties().get((int) column).name;
    }

    /** Column keys read from the table by name. */
    static final class DynamicColumnIndices extends ColumnInfo {
        DynamicColumnIndices(Table table) {
            super(table.getProperties().size());
        }

        @Override
        protected void copy(ColumnInfo src, ColumnInfo dst) {
        }
    }
}
