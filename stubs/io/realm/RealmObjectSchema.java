// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

/** The schema of one class in an open Realm; the members are in {@link b1}. */
public class RealmObjectSchema extends b1 {
    RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, ColumnInfo columnInfo) {
        super(realm, schema, table, columnInfo);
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
