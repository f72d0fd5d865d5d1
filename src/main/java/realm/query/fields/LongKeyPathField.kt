package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every LongField query uses it.
 */
class LongKeyPathField<Model: w0>(modelClass: Class<Model>, keyPath: String): LongField<Model>(modelClass, keyPath),
        NamedField<Model>
