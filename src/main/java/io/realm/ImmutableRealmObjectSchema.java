package io.realm;

import io.realm.internal.Table;

/**
 * Object schema for a table; without given column info, the column info is built from the table.
 */
class ImmutableRealmObjectSchema extends RealmObjectSchema {

    ImmutableRealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, io.realm.internal.ColumnInfo columnInfo) {
        super(realm, schema, table, columnInfo);
    }

    /**
     * Use this when no column info is given; it builds the column info from the table.
     */
    ImmutableRealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table) {
        super(realm, schema, table, new RealmObjectSchema.DynamicColumnIndices(table));
    }
}
