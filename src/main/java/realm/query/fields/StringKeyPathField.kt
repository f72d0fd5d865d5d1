/*
 * Applies every StringField condition, including list-item matching, to a key path used as the
 * name.
 */
package realm.query.fields

import io.realm.RealmModel

class StringKeyPathField<Model: RealmModel>(modelClass: Class<Model>,
                                            keyPath: String): StringField<Model>(modelClass, keyPath),
        NamedField<Model>
