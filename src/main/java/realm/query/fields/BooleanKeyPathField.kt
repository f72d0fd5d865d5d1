package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every BooleanField query uses it.
 */
class BooleanKeyPathField<Model: w0>(modelClass: Class<Model>,
                                     keyPath: String): BooleanField<Model>(modelClass, keyPath),
        NamedField<Model>
