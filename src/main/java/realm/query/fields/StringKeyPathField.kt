package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every StringField query uses it.
 */
class StringKeyPathField<Model: w0>(modelClass: Class<Model>,
                                    keyPath: String): StringField<Model>(modelClass, keyPath),
        NamedField<Model>
