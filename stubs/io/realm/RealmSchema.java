// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The schema of an open Realm: get(name) a class's schema, getAll() all, getColumnInfo(class) its column keys. */
public class RealmSchema {
    final BaseRealm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;

    RealmSchema(BaseRealm realm, Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
        this.realm = realm;
        this.columnInfos = columnInfos;
    }

    public RealmObjectSchema get(String className) {
        checkNotEmpty(className, "Null or empty class names are not allowed");
        String tableName = Table.getTableNameForClass(className);
        if (!realm.sharedRealm.hasTable(tableName)) {
            return null;
        }
        Table table = realm.sharedRealm.getTable(tableName);
        // The column info made here holds no keys in this stub, so its getColumnKey gives -1 for
        // every field, whereas Realm's dynamic column indices look keys up in the table.
        return new RealmObjectSchema(realm, this, table, new RealmObjectSchema.DynamicColumnIndices(table));
    }

    public Set<RealmObjectSchema> getAll() {
        Set<RealmObjectSchema> schemas = new LinkedHashSet<>();
        for (String name : realm.sharedRealm.getTablesNames()) {
            RealmObjectSchema schema = get(io.realm.internal.Table.getClassNameForTable(name));
            if (schema != null) {
                schemas.add(schema);
            }
        }
        return schemas;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos == null ? null : columnInfos.get(clazz);
        if (info == null) {
            throw new IllegalStateException("No validated schema information found for " + clazz.getSimpleName());
        }
        return info;
    }

    static void checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
