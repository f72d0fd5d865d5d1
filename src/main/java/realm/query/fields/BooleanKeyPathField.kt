/*
 * Reuses every BooleanField condition, passing the key path through as the field name.
 */
package realm.query.fields

import io.realm.RealmModel

class BooleanKeyPathField<Model: RealmModel>(modelClass: Class<Model>,
                                             keyPath: String): BooleanField<Model>(modelClass, keyPath),
        NamedField<Model>
