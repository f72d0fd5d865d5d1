package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Schema that looks up class schemas from the tables of the underlying shared Realm.
 */
class MutableRealmSchema extends RealmSchema {
    /**
     * The second argument to super is null for this schema.
     */
    MutableRealmSchema(BaseRealm realm) {
        super(realm, null);
    }

    /**
     * Returns the schema for the given class name, or {@code null} if the Realm has no such class.
     *
     * @param className name of the Realm model class.
     * @return the class schema or {@code null} if no class found.
     */
    @Override
    public RealmObjectSchema get(String className) {
        String tableName;
        // Validates className before it is turned into a table name.
        checkNotEmpty(className, "Null or empty class names are not allowed");
        tableName = Table.getTableNameForClass(className);

        // A class without a table yields null rather than an exception, so callers must null-check
        // the result.
        if (!realm.sharedRealm.hasTable(tableName)) {
            return null;
        }

        return new MutableRealmObjectSchema(realm, this, realm.sharedRealm.getTable(tableName));
    }

    /**
     * Returns the schemas of all model classes in the current Realm.
     *
     * @return the set of all class schemas.
     */
    @Override
    public Set<RealmObjectSchema> getAll() {
        String[] tablesNames = realm.sharedRealm.getTablesNames();
        // LinkedHashSet keeps the order returned by getTablesNames.
        Set<RealmObjectSchema> objectSchemas = new LinkedHashSet<>(tablesNames.length);
        for (String name : tablesNames) {
            // Table names are mapped back to class names. Entries for which get returns null are
            // skipped, so the set can hold fewer schemas than there are tables.
            RealmObjectSchema objectSchema = get(Table.getClassNameForTable(name));
            if (objectSchema != null){
                objectSchemas.add(objectSchema);
            }
        }

        return objectSchemas;
    }
}
