package realm.query.fields

import io.realm.w0

/**
 * Passes keyPath as the name, so every DateField query uses it.
 */
class DateKeyPathField<Model: w0>(modelClass: Class<Model>, keyPath: String): DateField<Model>(modelClass, keyPath),
        NamedField<Model>
