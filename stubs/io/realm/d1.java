// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** RealmSchema under its short name: d(name) a class's schema, e() all, f(class) its column keys. */
public abstract class d1 {
    final a f;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;

    d1(a realm, Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
        this.f = realm;
        this.columnInfos = columnInfos;
    }

    public abstract b1 d(String className);

    /** get, under the name that Kotlin's schema[name] calls. */
    public b1 get(String className) {
        return d(className);
    }

    public Set<b1> e() {
        Set<b1> schemas = new LinkedHashSet<>();
        for (String name : f.sharedRealm.getTablesNames()) {
            b1 schema = d(io.realm.internal.Table.getClassNameForTable(name));
            if (schema != null) {
                schemas.add(schema);
            }
        }
        return schemas;
    }

    public ColumnInfo f(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos == null ? null : columnInfos.get(clazz);
        if (info == null) {
            throw new IllegalStateException("No validated schema information found for " + clazz.getSimpleName());
        }
        return info;
    }

    static void b(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
