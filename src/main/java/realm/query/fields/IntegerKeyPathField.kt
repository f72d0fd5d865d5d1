/*
 * Applies every IntegerField condition to a key path, which becomes the field name.
 */
package realm.query.fields

import io.realm.RealmModel

class IntegerKeyPathField<Model: RealmModel>(modelClass: Class<Model>,
                                             keyPath: String): IntegerField<Model>(modelClass, keyPath),
        NamedField<Model>
