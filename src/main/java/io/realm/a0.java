package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Schema that looks up class schemas from the tables of the underlying shared Realm.
 */
class a0 extends d1 {
    /**
     * The second argument to super is null for this schema.
     */
    a0(a realm) {
        super(realm, null);
    }

    /**
     * Returns the schema for the given class name, or {@code null} if the Realm has no such class.
     *
     * @param className name of the Realm model class.
     * @return the class schema or {@code null} if no class found.
     */
    @Override
    public b1 d(String className) {
        String tableName;
        // Validates className before it is turned into a table name.
        b(className, "Null or empty class names are not allowed");
        tableName = Table.getTableNameForClass(className);

        // A class without a table yields null rather than an exception, so callers must null-check
        // the result.
        if (!f.sharedRealm.hasTable(tableName)) {
            return null;
        }

        return new z(f, this, f.sharedRealm.getTable(tableName));
    }

    /**
     * Returns the schemas of all model classes in the current Realm.
     *
     * @return the set of all class schemas.
     */
    @Override
    public Set<b1> e() {
        String[] tablesNames = f.sharedRealm.getTablesNames();
        // LinkedHashSet keeps the order returned by getTablesNames.
        Set<b1> objectSchemas = new LinkedHashSet<>(tablesNames.length);
        for (String name : tablesNames) {
            // Table names are mapped back to class names. Entries for which d returns null are
            // skipped, so the set can hold fewer schemas than there are tables.
            b1 objectSchema = d(Table.getClassNameForTable(name));
            if (objectSchema != null){
                objectSchemas.add(objectSchema);
            }
        }

        return objectSchemas;
    }
}
