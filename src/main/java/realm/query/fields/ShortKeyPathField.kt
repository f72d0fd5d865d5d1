/*
 * Applies every ShortField condition to a key path used as the name.
 */
package realm.query.fields

import io.realm.RealmModel

class ShortKeyPathField<Model: RealmModel>(modelClass: Class<Model>,
                                           keyPath: String): ShortField<Model>(modelClass, keyPath),
        NamedField<Model>
