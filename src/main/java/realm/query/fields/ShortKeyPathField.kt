package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every ShortField query uses it.
 */
class ShortKeyPathField<Model: w0>(modelClass: Class<Model>,
                                   keyPath: String): ShortField<Model>(modelClass, keyPath),
        NamedField<Model>
