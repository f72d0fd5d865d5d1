/*
 * Applies LongField conditions to a key path given as the name.
 */
package realm.query.fields

import io.realm.RealmModel

class LongKeyPathField<Model: RealmModel>(modelClass: Class<Model>, keyPath: String): LongField<Model>(modelClass, keyPath),
        NamedField<Model>
