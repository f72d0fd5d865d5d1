package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every IntegerField query uses it.
 */
class IntegerKeyPathField<Model: w0>(modelClass: Class<Model>,
                                     keyPath: String): IntegerField<Model>(modelClass, keyPath),
        NamedField<Model>
