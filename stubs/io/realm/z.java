// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.Table;

/** MutableRealmObjectSchema under its short name. */
class z extends b1 {
    z(io.realm.a realm, d1 schema, Table table) {
        super(realm, schema, table, new b1.a(table));
    }
}
