/*
 * Creates an object schema whose column indices are resolved dynamically from the given table.
 */
package io.realm;

import io.realm.internal.Table;

class TableSchema extends RealmObjectSchema {

    TableSchema(BaseRealm realm, RealmSchema schema, Table table){
        super(realm, schema, table, new RealmObjectSchema.DynamicColumnIndices(table));

    }
}
