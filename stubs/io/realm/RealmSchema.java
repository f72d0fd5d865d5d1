// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.util.Map;

/** The schema of an open Realm; the members are in {@link d1}. */
public class RealmSchema extends d1 {
    RealmSchema(a realm, Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
        super(realm, columnInfos);
    }

    @Override
    public b1 d(String className) {
        b(className, "Null or empty class names are not allowed");
        String tableName = Table.getTableNameForClass(className);
        if (!f.sharedRealm.hasTable(tableName)) {
            return null;
        }
        Table table = f.sharedRealm.getTable(tableName);
        return new RealmObjectSchema((BaseRealm) f, this, table, new RealmObjectSchema.DynamicColumnIndices(table));
    }
}
